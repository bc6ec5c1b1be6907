// Stand-in for androidx.recyclerview.widget.GridLayoutManager: a list whose rows hold spanCount cells;
// a SpanSizeLookup lets an item take several cells (e.g. a full-width header).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayoutManager extends LinearLayoutManager {
  public static final int DEFAULT_SPAN_COUNT = -1;

  private int mSpanCount = DEFAULT_SPAN_COUNT;
  private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();

  public GridLayoutManager(Context context, int spanCount) {
    super(context);
    setSpanCount(spanCount);
  }

  public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
    setSpanCount(spanCount);
  }

  public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setSpanCount(1);
  }

  public int getSpanCount() {
    return mSpanCount;
  }

  public void setSpanCount(int spanCount) {
    if (spanCount == mSpanCount) {
      return;
    }
    if (spanCount < 1) {
      throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
    }
    mSpanCount = spanCount;
    requestLayout();
  }

  public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
    mSpanSizeLookup = spanSizeLookup != null ? spanSizeLookup : new DefaultSpanSizeLookup();
  }

  public SpanSizeLookup getSpanSizeLookup() {
    return mSpanSizeLookup;
  }

  @Override
  int getSpanCountInternal() {
    return mSpanCount;
  }

  @Override
  int getSpanSizeInternal(int position) {
    return mSpanSizeLookup.getSpanSize(position);
  }

  public abstract static class SpanSizeLookup {
    public abstract int getSpanSize(int position);

    public int getSpanIndex(int position, int spanCount) {
      int index = 0;
      for (int p = 0; p < position; p++) {
        int size = Math.min(spanCount, getSpanSize(p));
        index += size;
        if (index == spanCount) {
          index = 0;
        } else if (index > spanCount) {
          index = size;
        }
      }
      int size = Math.min(spanCount, getSpanSize(position));
      return index + size <= spanCount ? index : 0;
    }

    public int getSpanGroupIndex(int adapterPosition, int spanCount) {
      int group = 0;
      int used = 0;
      for (int p = 0; p <= adapterPosition; p++) {
        int size = Math.min(spanCount, getSpanSize(p));
        if (used + size > spanCount) {
          group++;
          used = 0;
        }
        used += size;
      }
      return group;
    }

    public void setSpanIndexCacheEnabled(boolean enabled) {
    }

    public void invalidateSpanIndexCache() {
    }
  }

  public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
    @Override
    public int getSpanSize(int position) {
      return 1;
    }

    @Override
    public int getSpanIndex(int position, int spanCount) {
      return position % spanCount;
    }
  }

  public static class LayoutParams extends RecyclerView.LayoutParams {
    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(android.view.ViewGroup.LayoutParams source) {
      super(source);
    }
  }
}
