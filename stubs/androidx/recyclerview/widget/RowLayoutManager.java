// Part of the androidx.recyclerview stand-in: the layout engine shared by the list and grid layout
// managers. Items are laid out in rows of spans along the scroll axis, starting from an anchor
// (first visible position and its offset), filling only the visible extent.
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

abstract class RowLayoutManager extends RecyclerView.LayoutManager {
  int mOrientation = RecyclerView.VERTICAL;
  /**
   * No layout code here reads this flag, so rows always run from the start padding toward the end;
   * in the library, reverseLayout lays items out from the end edge backward.
   */
  boolean mReverseLayout;
  int mAnchorPos;
  int mAnchorOffset;
  int mPendingPos = RecyclerView.NO_POSITION;
  int mPendingOffset;
  boolean mPendingAlignEnd;
  private boolean mMeasuring;
  private int mMainMode = View.MeasureSpec.EXACTLY;

  private static final class Row {
    final int index;
    final List<View> views;
    int start;
    int extent;

    Row(int index, List<View> views, int extent) {
      this.index = index;
      this.views = views;
      this.extent = extent;
    }
  }

  abstract int getSpanCountInternal();

  int getSpanSizeInternal(int position) {
    return 1;
  }

  boolean isVertical() {
    return mOrientation == RecyclerView.VERTICAL;
  }

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return isVertical()
        ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  public boolean canScrollHorizontally() {
    return !isVertical();
  }

  @Override
  public boolean canScrollVertically() {
    return isVertical();
  }

  // Rows: the positions that start each row.

  int[] computeRowStarts(int itemCount) {
    int span = Math.max(1, getSpanCountInternal());
    int[] starts = new int[itemCount];
    int rows = 0;
    int used = span;
    for (int p = 0; p < itemCount; p++) {
      // Span sizes above the span count are cut down to it here, where the library's
      // GridLayoutManager throws IllegalArgumentException for an item that needs more spans than
      // the grid has.
      int size = Math.max(1, Math.min(span, getSpanSizeInternal(p)));
      if (used + size > span) {
        starts[rows++] = p;
        used = 0;
      }
      used += size;
    }
    int[] result = new int[rows];
    System.arraycopy(starts, 0, result, 0, rows);
    return result;
  }

  static int rowOf(int[] starts, int position) {
    int lo = 0;
    int hi = starts.length - 1;
    int found = 0;
    while (lo <= hi) {
      int mid = (lo + hi) >>> 1;
      if (starts[mid] <= position) {
        found = mid;
        lo = mid + 1;
      } else {
        hi = mid - 1;
      }
    }
    return found;
  }

  private int startPad() {
    return isVertical() ? getPaddingTop() : getPaddingLeft();
  }

  private int endLimit() {
    if (mMeasuring && mMainMode == View.MeasureSpec.UNSPECIFIED) {
      return Integer.MAX_VALUE / 2;
    }
    return isVertical() ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
  }

  private int crossStart() {
    return isVertical() ? getPaddingLeft() : getPaddingTop();
  }

  private int crossSize() {
    return isVertical() ? getWidth() - getPaddingLeft() - getPaddingRight()
        : getHeight() - getPaddingTop() - getPaddingBottom();
  }

  private int mainSize() {
    return isVertical() ? getHeight() : getWidth();
  }

  /** Gets, binds and measures the views of one row; returns them (not yet attached). */
  private Row measureRow(RecyclerView.Recycler recycler, int[] starts, int row, int itemCount) {
    int span = Math.max(1, getSpanCountInternal());
    int from = starts[row];
    int to = row + 1 < starts.length ? starts[row + 1] : itemCount;
    int cross = Math.max(0, crossSize());
    List<View> views = new ArrayList<>();
    int extent = 0;
    int spanIndex = 0;
    for (int p = from; p < to; p++) {
      int size = Math.max(1, Math.min(span, getSpanSizeInternal(p)));
      View child = recycler.getViewForPosition(p);
      RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
      Rect insets = mRecyclerView.getItemDecorInsetsForChild(child);
      int cellStart = cross * spanIndex / span;
      int cellEnd = cross * (spanIndex + size) / span;
      spanIndex += size;
      int crossMargins = isVertical() ? lp.leftMargin + lp.rightMargin + insets.left + insets.right
          : lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
      int mainMargins = isVertical() ? lp.topMargin + lp.bottomMargin + insets.top + insets.bottom
          : lp.leftMargin + lp.rightMargin + insets.left + insets.right;
      int crossSpec = getChildMeasureSpec(cellEnd - cellStart, View.MeasureSpec.EXACTLY, crossMargins,
          isVertical() ? lp.width : lp.height, false);
      int mainPadding = isVertical() ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
      int mainSpec = getChildMeasureSpec(mainSize(), mMeasuring ? mMainMode : View.MeasureSpec.EXACTLY,
          mainPadding + mainMargins, isVertical() ? lp.height : lp.width, true);
      if (isVertical()) {
        child.measure(crossSpec, mainSpec);
        extent = Math.max(extent, child.getMeasuredHeight() + mainMargins);
      } else {
        child.measure(mainSpec, crossSpec);
        extent = Math.max(extent, child.getMeasuredWidth() + mainMargins);
      }
      lp.mCellStart = cellStart;
      views.add(child);
    }
    return new Row(row, views, extent);
  }

  private void placeRow(Row row) {
    int crossStart = crossStart();
    for (View child : row.views) {
      RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
      Rect insets = lp.mDecorInsets;
      int cellStart = crossStart + lp.mCellStart;
      int w = child.getMeasuredWidth() + insets.left + insets.right + lp.leftMargin + lp.rightMargin;
      int h = child.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
      if (isVertical()) {
        layoutDecoratedWithMargins(child, cellStart, row.start, cellStart + w, row.start + h);
      } else {
        layoutDecoratedWithMargins(child, row.start, cellStart, row.start + w, cellStart + h);
      }
    }
  }

  /** Lays out the rows that show, from the anchor; returns the laid-out extent (end - start). */
  int fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
    int itemCount = state.getItemCount();
    detachAndScrapAttachedViews(recycler);
    if (itemCount == 0 || crossSize() <= 0 && !mMeasuring) {
      removeUnusedScrap(recycler);
      mAnchorPos = 0;
      mAnchorOffset = 0;
      return 0;
    }
    int[] starts = computeRowStarts(itemCount);
    int anchorRow;
    int anchorOffset;
    boolean alignEnd = false;
    if (mPendingPos != RecyclerView.NO_POSITION) {
      anchorRow = rowOf(starts, Math.max(0, Math.min(itemCount - 1, mPendingPos)));
      anchorOffset = mPendingOffset;
      alignEnd = mPendingAlignEnd;
      if (!mMeasuring) {
        mPendingPos = RecyclerView.NO_POSITION;
        mPendingAlignEnd = false;
      }
    } else {
      anchorRow = rowOf(starts, Math.max(0, Math.min(itemCount - 1, mAnchorPos)));
      anchorOffset = mAnchorOffset;
    }
    if (mMeasuring) {
      anchorRow = 0;
      anchorOffset = 0;
      alignEnd = false;
    }
    int startPad = startPad();
    int limit = endLimit();
    ArrayList<Row> rows = new ArrayList<>();
    int r = anchorRow;
    Row first = measureRow(recycler, starts, r, itemCount);
    first.start = alignEnd ? limit - first.extent : startPad + anchorOffset;
    rows.add(first);
    int end = first.start + first.extent;
    for (r = anchorRow + 1; r < starts.length && end < limit; r++) {
      Row row = measureRow(recycler, starts, r, itemCount);
      row.start = end;
      end += row.extent;
      rows.add(row);
    }
    if (!mMeasuring && end < limit && rows.get(rows.size() - 1).index == starts.length - 1) {
      // Reached the last row with room left: pull everything toward the end.
      int shift = limit - end;
      for (Row row : rows) {
        row.start += shift;
      }
      end = limit;
    }
    int top = rows.get(0).start;
    for (r = rows.get(0).index - 1; r >= 0 && top > startPad; r--) {
      Row row = measureRow(recycler, starts, r, itemCount);
      top -= row.extent;
      row.start = top;
      rows.add(0, row);
    }
    if (rows.get(0).index == 0 && top > startPad) {
      // The first row may not leave a gap at the start.
      int shift = startPad - top;
      for (Row row : rows) {
        row.start += shift;
      }
      end += shift;
      top = startPad;
      // Rows past the end that now came into view.
      for (r = rows.get(rows.size() - 1).index + 1; r < starts.length && end < limit; r++) {
        Row row = measureRow(recycler, starts, r, itemCount);
        row.start = end;
        end += row.extent;
        rows.add(row);
      }
    }
    int index = 0;
    for (Row row : rows) {
      for (View child : row.views) {
        addView(child, index++);
      }
      placeRow(row);
    }
    removeUnusedScrap(recycler);
    // The new anchor: the first row that shows.
    Row anchor = rows.get(0);
    for (Row row : rows) {
      if (row.start + row.extent > startPad) {
        anchor = row;
        break;
      }
    }
    if (!mMeasuring) {
      mAnchorPos = starts[anchor.index];
      mAnchorOffset = anchor.start - startPad;
    }
    return end - top;
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    fill(recycler, state);
  }

  @Override
  public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    RecyclerView rv = mRecyclerView;
    int mainSpec = isVertical() ? heightSpec : widthSpec;
    int crossSpec = isVertical() ? widthSpec : heightSpec;
    int mainMode = View.MeasureSpec.getMode(mainSpec);
    int padMain = isVertical() ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
    int padCross = isVertical() ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
    int cross = chooseSize(crossSpec, padCross, isVertical() ? rv.getMinimumWidth() : rv.getMinimumHeight());
    // The library sizes a wrap_content RecyclerView on this axis from the bounds of its laid-out
    // children; this stub takes the whole offered size instead.
    if (View.MeasureSpec.getMode(crossSpec) != View.MeasureSpec.EXACTLY && View.MeasureSpec.getSize(crossSpec) > 0) {
      // Items fill the cross axis, so a wrap_content list takes the room it is offered.
      cross = View.MeasureSpec.getSize(crossSpec);
    }
    int main;
    if (mainMode == View.MeasureSpec.EXACTLY || rv.getAdapter() == null) {
      main = chooseSize(mainSpec, padMain, isVertical() ? rv.getMinimumHeight() : rv.getMinimumWidth());
    } else {
      // wrap_content along the scroll axis: lay the items out to find their extent.
      int size = View.MeasureSpec.getSize(mainSpec);
      mMeasuring = true;
      mMainMode = mainMode;
      rv.mInLayout = true;
      try {
        state.mItemCount = rv.getAdapter().getItemCount();
        state.mIsMeasuring = true;
        if (isVertical()) {
          setMeasureSpecs(cross, size);
        } else {
          setMeasureSpecs(size, cross);
        }
        int extent = fill(recycler, state) + padMain;
        main = mainMode == View.MeasureSpec.AT_MOST ? Math.min(size, extent) : extent;
      } finally {
        mMeasuring = false;
        rv.mInLayout = false;
        state.mIsMeasuring = false;
        setMeasureSpecs(0, 0);
      }
    }
    if (isVertical()) {
      setMeasuredDimension(cross, main);
    } else {
      setMeasuredDimension(main, cross);
    }
  }

  // Scrolling moves the anchor and lays out again.

  private int viewStart(View v) {
    return isVertical() ? getDecoratedTop(v) : getDecoratedLeft(v);
  }

  private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (getChildCount() == 0 || delta == 0) {
      return 0;
    }
    View ref = getChildAt(0);
    int refPos = getPosition(ref);
    int refStart = viewStart(ref);
    mPendingPos = RecyclerView.NO_POSITION;
    mAnchorOffset -= delta;
    fill(recycler, state);
    View after = findViewByPosition(refPos);
    if (after == null) {
      return delta;
    }
    return refStart - viewStart(after);
  }

  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    return isVertical() ? scrollBy(dy, recycler, state) : 0;
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    return isVertical() ? 0 : scrollBy(dx, recycler, state);
  }

  @Override
  boolean canScrollInDirection(int direction) {
    int count = getChildCount();
    if (count == 0) {
      return false;
    }
    if (direction < 0) {
      View first = getChildAt(0);
      return getPosition(first) > 0 || viewStart(first) < startPad();
    }
    View last = getChildAt(count - 1);
    int lastEnd = isVertical() ? getDecoratedBottom(last) : getDecoratedRight(last);
    return getPosition(last) < getItemCount() - 1 || lastEnd > endLimit();
  }

  @Override
  int computeScrollRange(RecyclerView.State state) {
    int count = getChildCount();
    if (count == 0) {
      return 0;
    }
    int shown = extentShown();
    int items = count;
    return items == 0 ? 0 : (int) ((long) shown * state.getItemCount() / items);
  }

  @Override
  int computeScrollOffset(RecyclerView.State state) {
    int count = getChildCount();
    if (count == 0) {
      return 0;
    }
    int shown = extentShown();
    View first = getChildAt(0);
    int perItem = Math.max(1, shown / count);
    return getPosition(first) * perItem + Math.max(0, startPad() - viewStart(first));
  }

  @Override
  int computeScrollExtent(RecyclerView.State state) {
    return getChildCount() == 0 ? 0 : Math.min(extentShown(), endLimit() - startPad());
  }

  private int extentShown() {
    View first = getChildAt(0);
    View last = getChildAt(getChildCount() - 1);
    int lastEnd = isVertical() ? getDecoratedBottom(last) : getDecoratedRight(last);
    return Math.max(0, lastEnd - viewStart(first));
  }

  @Override
  void onPositionsShifted(int positionStart, int itemCount, boolean removed) {
    if (mAnchorPos > positionStart || (!removed && mAnchorPos == positionStart && mAnchorPos > 0)) {
      mAnchorPos = removed ? Math.max(positionStart, mAnchorPos - itemCount) : mAnchorPos + itemCount;
    }
  }

  @Override
  public void scrollToPosition(int position) {
    View view = findViewByPosition(position);
    if (view != null) {
      int start = viewStart(view);
      int end = isVertical() ? getDecoratedBottom(view) : getDecoratedRight(view);
      if (start >= startPad() && end <= endLimit()) {
        return;
      }
      mPendingAlignEnd = start >= startPad();
    } else {
      mPendingAlignEnd = getChildCount() > 0 && position > getPosition(getChildAt(getChildCount() - 1));
    }
    mPendingPos = position;
    mPendingOffset = 0;
    requestLayout();
  }

  void scrollToPositionWithOffsetInternal(int position, int offset) {
    mPendingPos = position;
    mPendingOffset = offset;
    mPendingAlignEnd = false;
    requestLayout();
  }

  // Visible positions, in layout order.

  private int findVisible(boolean firstOne, boolean completely) {
    int start = startPad();
    int end = endLimit();
    int count = getChildCount();
    for (int k = 0; k < count; k++) {
      View child = getChildAt(firstOne ? k : count - 1 - k);
      // Plain view bounds are tested here, without item decorations or margins; the library's
      // find*VisibleItemPosition methods test each child's decorated bounds including margins.
      int s = isVertical() ? child.getTop() : child.getLeft();
      int e = isVertical() ? child.getBottom() : child.getRight();
      boolean visible = completely ? s >= start && e <= end : e > start && s < end;
      if (visible) {
        return getPosition(child);
      }
    }
    return RecyclerView.NO_POSITION;
  }

  public int findFirstVisibleItemPosition() {
    return findVisible(true, false);
  }

  public int findFirstCompletelyVisibleItemPosition() {
    return findVisible(true, true);
  }

  public int findLastVisibleItemPosition() {
    return findVisible(false, false);
  }

  public int findLastCompletelyVisibleItemPosition() {
    return findVisible(false, true);
  }
}
