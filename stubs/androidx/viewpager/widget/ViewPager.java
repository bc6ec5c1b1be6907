// Stand-in for androidx.viewpager.widget.ViewPager: shows one page of a PagerAdapter at a time, keeps
// the neighbouring pages ready, and pages by horizontal drags or setCurrentItem, telling its listeners.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's ViewPager, this stub saves no instance state, so neither the current page
 * nor the adapter's saveState result is restored.
 */
public class ViewPager extends ViewGroup {
  public static final int SCROLL_STATE_IDLE = 0;
  public static final int SCROLL_STATE_DRAGGING = 1;
  public static final int SCROLL_STATE_SETTLING = 2;

  public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
  }

  public static class SimpleOnPageChangeListener implements OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  }

  public interface OnAdapterChangeListener {
    void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
  }

  public interface PageTransformer {
    void transformPage(View page, float position);
  }

  static class ItemInfo {
    Object object;
    int position;
  }

  private PagerAdapter mAdapter;
  private int mCurItem;
  private int mOffscreenPageLimit = 1;
  private int mPageMargin;
  private final ArrayList<ItemInfo> mItems = new ArrayList<>();
  private final List<OnPageChangeListener> mListeners = new ArrayList<>();
  private OnPageChangeListener mOnPageChangeListener;
  private final List<OnAdapterChangeListener> mAdapterChangeListeners = new ArrayList<>();
  private PageTransformer mPageTransformer;
  private final DataSetObserver mObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      dataSetChanged();
    }

    @Override
    public void onInvalidated() {
      dataSetChanged();
    }
  };
  private boolean mFirstLayout = true;
  private boolean mInLayout;
  private boolean mPopulating;
  private int mScrollState = SCROLL_STATE_IDLE;
  private boolean mIsBeingDragged;
  private float mLastMotionX;
  private float mInitialMotionX;
  private float mInitialMotionY;
  private final int mTouchSlop;
  private final int mMinimumVelocity;
  private VelocityTracker mVelocityTracker;

  public ViewPager(Context context) {
    this(context, null);
  }

  public ViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The library calls setWillNotDraw(false) so it can draw edge glows and the page margin
    // drawable; this stub draws nothing of its own.
    setWillNotDraw(true);
    setFocusable(true);
    ViewConfiguration conf = ViewConfiguration.get(context);
    mTouchSlop = conf.getScaledPagingTouchSlop();
    mMinimumVelocity = conf.getScaledMinimumFlingVelocity();
  }

  public void setAdapter(PagerAdapter adapter) {
    PagerAdapter old = mAdapter;
    if (old != null) {
      old.setViewPagerObserver(null);
      old.startUpdate(this);
      for (ItemInfo ii : mItems) {
        old.destroyItem(this, ii.position, ii.object);
      }
      old.finishUpdate(this);
      mItems.clear();
      removeAllViews();
      mCurItem = 0;
      scrollTo(0, 0);
    }
    mAdapter = adapter;
    if (adapter != null) {
      adapter.setViewPagerObserver(mObserver);
      if (!mFirstLayout) {
        populate();
      } else {
        requestLayout();
      }
    }
    for (OnAdapterChangeListener l : new ArrayList<>(mAdapterChangeListeners)) {
      l.onAdapterChanged(this, old, adapter);
    }
  }

  public PagerAdapter getAdapter() {
    return mAdapter;
  }

  public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
    mAdapterChangeListeners.add(listener);
  }

  public void removeOnAdapterChangeListener(OnAdapterChangeListener listener) {
    mAdapterChangeListeners.remove(listener);
  }

  @Deprecated
  public void setOnPageChangeListener(OnPageChangeListener listener) {
    mOnPageChangeListener = listener;
  }

  public void addOnPageChangeListener(OnPageChangeListener listener) {
    mListeners.add(listener);
  }

  public void removeOnPageChangeListener(OnPageChangeListener listener) {
    mListeners.remove(listener);
  }

  public void clearOnPageChangeListeners() {
    mListeners.clear();
  }

  /**
   * reverseDrawingOrder is ignored here; the library uses it to set the order in which transformed
   * pages are drawn.
   */
  public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
    mPageTransformer = transformer;
  }

  public int getCurrentItem() {
    return mCurItem;
  }

  public void setCurrentItem(int item) {
    setCurrentItem(item, !mFirstLayout);
  }

  /**
   * smoothScroll is ignored, so this stub always jumps straight to the page, where the library
   * animates the move when it is true.
   */
  public void setCurrentItem(int item, boolean smoothScroll) {
    setCurrentItemInternal(item, true);
  }

  public int getOffscreenPageLimit() {
    return mOffscreenPageLimit;
  }

  public void setOffscreenPageLimit(int limit) {
    limit = Math.max(1, limit);
    if (limit != mOffscreenPageLimit) {
      mOffscreenPageLimit = limit;
      populate();
    }
  }

  public void setPageMargin(int marginPixels) {
    mPageMargin = marginPixels;
    requestLayout();
  }

  public int getPageMargin() {
    return mPageMargin;
  }

  private void setCurrentItemInternal(int item, boolean always) {
    if (mAdapter == null || mAdapter.getCount() <= 0) {
      return;
    }
    item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
    if (!always && item == mCurItem && !mItems.isEmpty()) {
      return;
    }
    boolean changed = item != mCurItem;
    mCurItem = item;
    populate();
    scrollToItem();
    if (changed) {
      dispatchOnPageSelected(item);
    }
    dispatchOnPageScrolled(item, 0f, 0);
    setScrollState(SCROLL_STATE_IDLE);
  }

  private int pageWidth() {
    return getWidth() - getPaddingLeft() - getPaddingRight();
  }

  private void scrollToItem() {
    scrollTo(mCurItem * (pageWidth() + mPageMargin), 0);
  }

  private void dispatchOnPageSelected(int position) {
    if (mOnPageChangeListener != null) {
      mOnPageChangeListener.onPageSelected(position);
    }
    for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
      l.onPageSelected(position);
    }
  }

  private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
    if (mOnPageChangeListener != null) {
      mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
    }
    for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
      l.onPageScrolled(position, offset, offsetPixels);
    }
    if (mPageTransformer != null) {
      int width = pageWidth() + mPageMargin;
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (width > 0) {
          mPageTransformer.transformPage(child, (float) (child.getLeft() - getScrollX()) / width);
        }
      }
    }
  }

  private void setScrollState(int state) {
    if (mScrollState == state) {
      return;
    }
    mScrollState = state;
    if (mOnPageChangeListener != null) {
      mOnPageChangeListener.onPageScrollStateChanged(state);
    }
    for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
      l.onPageScrollStateChanged(state);
    }
  }

  ItemInfo infoForChild(View child) {
    for (ItemInfo ii : mItems) {
      if (mAdapter.isViewFromObject(child, ii.object)) {
        return ii;
      }
    }
    return null;
  }

  private ItemInfo infoForPosition(int position) {
    for (ItemInfo ii : mItems) {
      if (ii.position == position) {
        return ii;
      }
    }
    return null;
  }

  /** Makes the pages around the current one exist (and only those). */
  void populate() {
    if (mAdapter == null || mPopulating) {
      return;
    }
    mPopulating = true;
    try {
      // The library throws IllegalStateException when getCount changes without a call to
      // notifyDataSetChanged; this stub never compares the count with an earlier one.
      int count = mAdapter.getCount();
      int start = Math.max(0, mCurItem - mOffscreenPageLimit);
      int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
      mAdapter.startUpdate(this);
      for (ItemInfo ii : new ArrayList<>(mItems)) {
        if (ii.position < start || ii.position > end) {
          mItems.remove(ii);
          mAdapter.destroyItem(this, ii.position, ii.object);
        }
      }
      for (int p = start; p <= end; p++) {
        if (infoForPosition(p) == null) {
          ItemInfo ii = new ItemInfo();
          ii.position = p;
          ii.object = mAdapter.instantiateItem(this, p);
          mItems.add(ii);
        }
      }
      ItemInfo cur = infoForPosition(mCurItem);
      mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
      mAdapter.finishUpdate(this);
    } finally {
      mPopulating = false;
    }
    requestLayout();
  }

  void dataSetChanged() {
    if (mAdapter == null) {
      return;
    }
    int count = mAdapter.getCount();
    int newCurItem = mCurItem;
    boolean needPopulate = false;
    mAdapter.startUpdate(this);
    for (ItemInfo ii : new ArrayList<>(mItems)) {
      int newPos = mAdapter.getItemPosition(ii.object);
      if (newPos == PagerAdapter.POSITION_UNCHANGED) {
        if (ii.position >= count) {
          mItems.remove(ii);
          mAdapter.destroyItem(this, ii.position, ii.object);
          needPopulate = true;
        }
        continue;
      }
      if (newPos == PagerAdapter.POSITION_NONE) {
        mItems.remove(ii);
        mAdapter.destroyItem(this, ii.position, ii.object);
        needPopulate = true;
        if (mCurItem == ii.position) {
          newCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        }
        continue;
      }
      if (ii.position != newPos) {
        if (ii.position == mCurItem) {
          newCurItem = newPos;
        }
        ii.position = newPos;
        needPopulate = true;
      }
    }
    mAdapter.finishUpdate(this);
    if (needPopulate || mItems.isEmpty()) {
      boolean changed = newCurItem != mCurItem;
      mCurItem = Math.max(0, Math.min(newCurItem, Math.max(0, count - 1)));
      populate();
      if (!mFirstLayout) {
        scrollToItem();
      }
      if (changed) {
        dispatchOnPageSelected(mCurItem);
      }
    }
    requestLayout();
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (!checkLayoutParams(params)) {
      params = generateLayoutParams(params);
    }
    if (mInLayout) {
      addViewInLayout(child, index, params);
    } else {
      super.addView(child, index, params);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    mFirstLayout = true;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    mInLayout = true;
    try {
      if (mItems.isEmpty()) {
        populate();
      }
    } finally {
      mInLayout = false;
    }
    // Every child gets the full page width here. The library sizes pages by the adapter's
    // getPageWidth and measures decor views (LayoutParams.isDecor) separately, by their gravity.
    int wSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
    int hSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        child.measure(wSpec, hSpec);
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l - getPaddingLeft() - getPaddingRight();
    int height = b - t - getPaddingTop() - getPaddingBottom();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
      // Children without an ItemInfo, decor views among them, are not laid out in this stub, while
      // the library places decor views along its edges by gravity.
      if (ii == null || child.getVisibility() == GONE) {
        continue;
      }
      int left = getPaddingLeft() + ii.position * (width + mPageMargin);
      child.layout(left, getPaddingTop(), left + width, getPaddingTop() + height);
    }
    if (mFirstLayout || changed) {
      scrollToItem();
    }
    if (mFirstLayout) {
      mFirstLayout = false;
      dispatchOnPageScrolled(mCurItem, 0f, 0);
    }
  }

  @Override
  public boolean canScrollHorizontally(int direction) {
    if (mAdapter == null) {
      return false;
    }
    return direction < 0 ? getScrollX() > 0 : getScrollX() < (mAdapter.getCount() - 1) * (pageWidth() + mPageMargin);
  }

  private void pageScrolled(int scrollX) {
    int width = pageWidth() + mPageMargin;
    if (width <= 0) {
      return;
    }
    int position = scrollX / width;
    int offsetPixels = scrollX - position * width;
    dispatchOnPageScrolled(position, (float) offsetPixels / width, offsetPixels);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    int action = ev.getActionMasked();
    if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
      mIsBeingDragged = false;
      return false;
    }
    if (action == MotionEvent.ACTION_DOWN) {
      mLastMotionX = mInitialMotionX = ev.getX();
      mInitialMotionY = ev.getY();
      mIsBeingDragged = false;
    } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
      float dx = ev.getX() - mInitialMotionX;
      float dy = Math.abs(ev.getY() - mInitialMotionY);
      // Before starting a drag, the library first lets a horizontally scrollable child under the
      // touch take the gesture; this stub never asks the children.
      if (Math.abs(dx) > mTouchSlop && Math.abs(dx) * 0.5f > dy) {
        startDrag(ev);
      }
    }
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    }
    mVelocityTracker.addMovement(ev);
    return mIsBeingDragged;
  }

  private void startDrag(MotionEvent ev) {
    mIsBeingDragged = true;
    mLastMotionX = ev.getX();
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    setScrollState(SCROLL_STATE_DRAGGING);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (mAdapter == null || mAdapter.getCount() == 0) {
      return false;
    }
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    }
    mVelocityTracker.addMovement(ev);
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        mLastMotionX = mInitialMotionX = ev.getX();
        mInitialMotionY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        if (!mIsBeingDragged) {
          if (Math.abs(ev.getX() - mInitialMotionX) > mTouchSlop) {
            startDrag(ev);
          } else {
            break;
          }
        }
        int width = pageWidth() + mPageMargin;
        int max = Math.max(0, (mAdapter.getCount() - 1) * width);
        int x = (int) Math.max(0, Math.min(max, getScrollX() + (mLastMotionX - ev.getX())));
        mLastMotionX = ev.getX();
        scrollTo(x, 0);
        pageScrolled(x);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (mIsBeingDragged) {
          mVelocityTracker.computeCurrentVelocity(1000);
          float velocity = mVelocityTracker.getXVelocity();
          int w = pageWidth() + mPageMargin;
          int target = mCurItem;
          if (w > 0) {
            float pos = (float) getScrollX() / w;
            if (Math.abs(velocity) > mMinimumVelocity) {
              target = velocity < 0 ? (int) Math.floor(pos) + 1 : (int) Math.floor(pos);
            } else {
              target = Math.round(pos);
            }
          }
          mIsBeingDragged = false;
          // The library picks the target from both velocity and fling distance and then scrolls
          // there smoothly. Here the page is set at once, so SETTLING is followed straight away by
          // IDLE.
          setScrollState(SCROLL_STATE_SETTLING);
          setCurrentItemInternal(target, true);
        }
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams();
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return generateDefaultLayoutParams();
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof LayoutParams && super.checkLayoutParams(p);
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  public static class LayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;
    public int gravity;

    public LayoutParams() {
      super(MATCH_PARENT, MATCH_PARENT);
    }

    /**
     * The library reads layout_gravity from attrs into gravity; this stub leaves gravity at 0.
     */
    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }
  }
}
