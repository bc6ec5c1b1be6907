// Stand-in for leochuan's ViewPagerLayoutManager: a horizontal list whose items shrink the farther they
// are from the centre.
package com.leochuan;

import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScaleLayoutManager extends LinearLayoutManager {
  private static final float MIN_SCALE = 0.8f;

  public ScaleLayoutManager(Context context, int itemSpace) {
    // itemSpace is ignored, so items sit edge to edge, whereas leochuan's layout manager puts that
    // gap between items.
    super(context, RecyclerView.HORIZONTAL, false);
  }

  @Override
  public void onLayoutCompleted(RecyclerView.State state) {
    super.onLayoutCompleted(state);
    scaleChildren();
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
    scaleChildren();
    return scrolled;
  }

  private void scaleChildren() {
    float center = getWidth() / 2f;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      float childCenter = (child.getLeft() + child.getRight()) / 2f;
      float distance = Math.min(1f, Math.abs(childCenter - center) / Math.max(1f, getWidth()));
      float scale = 1f - (1f - MIN_SCALE) * distance;
      child.setScaleX(scale);
      child.setScaleY(scale);
    }
  }
}
