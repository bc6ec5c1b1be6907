// Stand-in for leochuan's ViewPagerLayoutManager: after a scroll settles, brings the item nearest the
// centre of the list to the centre.
package com.leochuan;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapHelper {
  public void attachToRecyclerView(RecyclerView recyclerView) {
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView rv, int newState) {
        // Snaps only after scrolling goes idle, and only along x. Leochuan's helper also snaps
        // flings and vertical layouts.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getChildCount() == 0) {
          return;
        }
        float center = rv.getWidth() / 2f;
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < rv.getChildCount(); i++) {
          View child = rv.getChildAt(i);
          float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
          if (distance < best) {
            best = distance;
            nearest = child;
          }
        }
        int dx = (int) ((nearest.getLeft() + nearest.getRight()) / 2f - center);
        if (dx != 0) {
          rv.smoothScrollBy(dx, 0);
        }
      }
    });
  }
}
