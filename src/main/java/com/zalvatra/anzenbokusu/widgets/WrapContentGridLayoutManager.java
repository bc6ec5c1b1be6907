package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// A grid whose view mode is its column count (1 = list, 2 = grid), and that survives a layout pass
// racing an adapter change instead of crashing on it.
public class WrapContentGridLayoutManager extends GridLayoutManager {
  public WrapContentGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public int getViewMode() {
    return getSpanCount();
  }

  public void setViewMode(int viewMode) {
    setSpanCount(viewMode);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
    }
  }
}
