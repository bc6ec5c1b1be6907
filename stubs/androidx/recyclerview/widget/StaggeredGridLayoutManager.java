// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: items in spanCount columns
// (laid out row by row here); a full-span item takes a whole row.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StaggeredGridLayoutManager extends RowLayoutManager {
  public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
  public static final int VERTICAL = RecyclerView.VERTICAL;
  public static final int GAP_HANDLING_NONE = 0;
  public static final int GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS = 2;

  private int mSpanCount;
  private int mGapStrategy = GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS;

  public StaggeredGridLayoutManager(int spanCount, int orientation) {
    mOrientation = orientation;
    setSpanCount(spanCount);
  }

  public StaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // The attributes are ignored, so this always builds one vertical span; the library reads
    // spanCount, orientation and reverseLayout from the XML attributes.
    this(1, VERTICAL);
  }

  public int getSpanCount() {
    return mSpanCount;
  }

  public void setSpanCount(int spanCount) {
    if (spanCount < 1) {
      throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
    }
    if (spanCount != mSpanCount) {
      mSpanCount = spanCount;
      requestLayout();
    }
  }

  public int getOrientation() {
    return mOrientation;
  }

  public void setOrientation(int orientation) {
    if (orientation != HORIZONTAL && orientation != VERTICAL) {
      throw new IllegalArgumentException("invalid orientation.");
    }
    if (orientation != mOrientation) {
      mOrientation = orientation;
      requestLayout();
    }
  }

  public void setReverseLayout(boolean reverseLayout) {
    mReverseLayout = reverseLayout;
  }

  public int getGapStrategy() {
    return mGapStrategy;
  }

  public void setGapStrategy(int gapStrategy) {
    // Stored with no check and no new layout; the library throws IllegalArgumentException for a
    // value other than the two gap constants and requests layout when the value changes.
    mGapStrategy = gapStrategy;
  }

  public void invalidateSpanAssignments() {
    requestLayout();
  }

  public void scrollToPositionWithOffset(int position, int offset) {
    scrollToPositionWithOffsetInternal(position, offset);
  }

  @Override
  int getSpanCountInternal() {
    return mSpanCount;
  }

  @Override
  int getSpanSizeInternal(int position) {
    RecyclerView rv = mRecyclerView;
    if (rv == null) {
      return 1;
    }
    View view = findViewByPosition(position);
    if (view == null) {
      // During a layout pass the shown items wait in scrap.
      for (RecyclerView.ViewHolder holder : rv.mRecycler.mAttachedScrap) {
        if (holder.mPosition == position) {
          view = holder.itemView;
          break;
        }
      }
    }
    if (view != null && view.getLayoutParams() instanceof LayoutParams
        && ((LayoutParams) view.getLayoutParams()).isFullSpan()) {
      return mSpanCount;
    }
    return 1;
  }

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return mOrientation == VERTICAL
        ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
    return new LayoutParams(c, attrs);
  }

  @Override
  public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
    if (lp instanceof ViewGroup.MarginLayoutParams) {
      return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
    }
    return new LayoutParams(lp);
  }

  @Override
  public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
    return lp instanceof LayoutParams;
  }

  public int[] findFirstVisibleItemPositions(int[] into) {
    return fillPositions(into, findFirstVisibleItemPosition());
  }

  public int[] findLastVisibleItemPositions(int[] into) {
    return fillPositions(into, findLastVisibleItemPosition());
  }

  public int[] findFirstCompletelyVisibleItemPositions(int[] into) {
    return fillPositions(into, findFirstCompletelyVisibleItemPosition());
  }

  public int[] findLastCompletelyVisibleItemPositions(int[] into) {
    return fillPositions(into, findLastCompletelyVisibleItemPosition());
  }

  /**
   * Each slot gets one position plus its index; the library reports each span's own first or last
   * visible item and throws IllegalArgumentException when the given array is shorter than the span
   * count.
   */
  private int[] fillPositions(int[] into, int position) {
    if (into == null) {
      into = new int[mSpanCount];
    }
    for (int i = 0; i < into.length; i++) {
      into[i] = position == RecyclerView.NO_POSITION ? RecyclerView.NO_POSITION : position + i;
    }
    return into;
  }

  public static class LayoutParams extends RecyclerView.LayoutParams {
    boolean mFullSpan;

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public void setFullSpan(boolean fullSpan) {
      mFullSpan = fullSpan;
    }

    public boolean isFullSpan() {
      return mFullSpan;
    }
  }
}
