/*
 * Load-more footer for the recycle bin list in BaseRecyclerViewAdapterHelper. It supplies one
 * layout and the three view ids inside it, which the library toggles for the loading, failed and
 * finished states.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalvatra.anzenbokusu.R;

class RecyclerBinLoadMoreView extends LoadMoreView {
  final RecyclerBinFragment fragment;

  RecyclerBinLoadMoreView(RecyclerBinFragment fragment) {this.fragment = fragment;}

  @Override
  public int getLayoutId() {
    return R.layout.iq;
  }

  @Override
  protected int getLoadingViewId() {
    return R.id.nu;
  }

  @Override
  protected int getLoadFailViewId() {
    return R.id.nt;
  }

  @Override
  protected int getLoadEndViewId() {
    return R.id.ns;
  }
}
