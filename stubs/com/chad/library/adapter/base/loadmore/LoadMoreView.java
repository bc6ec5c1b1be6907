// Stand-in for BaseRecyclerViewAdapterHelper 2.x: the load-more footer, which shows one of its loading,
// failed and end views.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

public abstract class LoadMoreView {
  public static final int STATUS_DEFAULT = 1;
  public static final int STATUS_LOADING = 2;
  public static final int STATUS_FAIL = 3;
  public static final int STATUS_END = 4;

  private int status = STATUS_DEFAULT;

  public abstract int getLayoutId();

  protected abstract int getLoadingViewId();

  protected abstract int getLoadFailViewId();

  protected abstract int getLoadEndViewId();

  public void setLoadMoreStatus(int status) {
    this.status = status;
  }

  public int getLoadMoreStatus() {
    return status;
  }

  public void convert(View footer) {
    // Shows the loading view for STATUS_DEFAULT too, whereas the library hides all three views in
    // that status.
    show(footer, getLoadingViewId(), status == STATUS_LOADING || status == STATUS_DEFAULT);
    show(footer, getLoadFailViewId(), status == STATUS_FAIL);
    show(footer, getLoadEndViewId(), status == STATUS_END);
  }

  private static void show(View footer, int id, boolean visible) {
    View view = footer.findViewById(id);
    if (view != null) {
      view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }
}
