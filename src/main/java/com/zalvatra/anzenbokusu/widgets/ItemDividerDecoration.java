/*
 * Draws the theme's list divider after each child of a RecyclerView and reserves room for it
 * through item offsets, so rows do not overlap it. getItemOffsets sets a bottom (vertical) or
 * right (horizontal) gap of the divider's intrinsic size, and onDraw paints the drawable into that
 * gap.
 */
package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

// A thin divider under each list row (orientation 1 = vertical list), indented by leftDp on the
// left so it starts under the text rather than the icon.
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {
  private final Drawable divider;
  private final int orientation;
  private final int leftInset;

  public ItemDividerDecoration(Context context, int orientation) {
    this(context, orientation, 0);
  }

  public ItemDividerDecoration(Context context, int orientation, int leftDp) {
    // The drawable comes from the theme's android:listDivider attribute; with none it is null, and
    // both methods then draw and reserve nothing.
    TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
    divider = a.getDrawable(0);
    a.recycle();
    this.orientation = orientation;
    // Converts dp to pixels: leftDp 16 at density 2 gives 32 px; only vertical dividers use it.
    this.leftInset = (int) (leftDp * context.getResources().getDisplayMetrics().density);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    if (divider == null) {
      return;
    }
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (orientation == RecyclerView.VERTICAL) {
        // A vertical divider starts at the child's bottom edge, inside the gap getItemOffsets
        // reserved below it.
        int top = child.getBottom();
        divider.setBounds(parent.getPaddingLeft() + leftInset, top, parent.getWidth() - parent.getPaddingRight(),
            top + divider.getIntrinsicHeight());
      } else {
        int left = child.getRight();
        divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
            parent.getHeight() - parent.getPaddingBottom());
      }
      divider.draw(c);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (divider == null) {
      outRect.set(0, 0, 0, 0);
    } else if (orientation == RecyclerView.VERTICAL) {
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }
}
