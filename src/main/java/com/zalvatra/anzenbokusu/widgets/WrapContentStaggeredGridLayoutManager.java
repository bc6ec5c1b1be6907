package com.zalvatra.anzenbokusu.widgets;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

// A staggered grid that survives a layout pass racing an adapter change instead of crashing on it.
public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
  public WrapContentStaggeredGridLayoutManager(int spanCount, int orientation) {
    super(spanCount, orientation);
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
