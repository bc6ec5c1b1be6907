/*
 * Spaces a `spanCount`-column grid so each cell gives up the same width and each gap between
 * columns is `spacing` px, with the same gap above every row but the first.
 */
package com.zalvatra.anzenbokusu.widgets;

import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

// Even gaps of `spacing` px between the cells of a grid with `spanCount` columns.
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;
  private final int spanCount;

  public GridSpacingItemDecoration(int spacing, int spanCount) {
    this.spacing = spacing;
    this.spanCount = spanCount;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    int column = position % spanCount;
    // With spacing 12 and 3 columns, columns 0, 1 and 2 get left/right insets of 0/8, 4/4 and 8/0:
    // each cell loses 8 px and neighbours sit 12 px apart.
    outRect.left = column * spacing / spanCount;
    outRect.right = spacing - (column + 1) * spacing / spanCount;
    if (position >= spanCount) {
      outRect.top = spacing;
    }
  }
}
