// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: a vertical or horizontal list.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayoutManager extends RowLayoutManager {
  public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
  public static final int VERTICAL = RecyclerView.VERTICAL;
  public static final int INVALID_OFFSET = Integer.MIN_VALUE;

  private boolean mStackFromEnd;

  public LinearLayoutManager(Context context) {
    this(context, VERTICAL, false);
  }

  public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    setOrientation(orientation);
    setReverseLayout(reverseLayout);
  }

  public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    this(context, VERTICAL, false);
  }

  @Override
  int getSpanCountInternal() {
    return 1;
  }

  public int getOrientation() {
    return mOrientation;
  }

  public void setOrientation(int orientation) {
    if (orientation != HORIZONTAL && orientation != VERTICAL) {
      throw new IllegalArgumentException("invalid orientation:" + orientation);
    }
    if (orientation != mOrientation) {
      mOrientation = orientation;
      requestLayout();
    }
  }

  public boolean getReverseLayout() {
    return mReverseLayout;
  }

  public void setReverseLayout(boolean reverseLayout) {
    mReverseLayout = reverseLayout;
  }

  public boolean getStackFromEnd() {
    return mStackFromEnd;
  }

  public void setStackFromEnd(boolean stackFromEnd) {
    mStackFromEnd = stackFromEnd;
  }

  public void setSmoothScrollbarEnabled(boolean enabled) {
  }

  public void setRecycleChildrenOnDetach(boolean recycleChildrenOnDetach) {
  }

  public void setInitialPrefetchItemCount(int itemCount) {
  }

  public void scrollToPositionWithOffset(int position, int offset) {
    scrollToPositionWithOffsetInternal(position, offset == INVALID_OFFSET ? 0 : offset);
  }
}
