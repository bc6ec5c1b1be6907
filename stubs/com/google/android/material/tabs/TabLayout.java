// Stand-in for com.google.android.material.tabs.TabLayout: a row of tabs with a selection indicator;
// setupWithViewPager makes one tab per page (titled from the PagerAdapter) and keeps both in step.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
  public static final int MODE_SCROLLABLE = 0;
  public static final int MODE_FIXED = 1;
  public static final int MODE_AUTO = 2;
  public static final int GRAVITY_FILL = 0;
  public static final int GRAVITY_CENTER = 1;
  public static final int GRAVITY_START = 2;

  public interface BaseOnTabSelectedListener<T extends Tab> {
    void onTabSelected(T tab);

    void onTabUnselected(T tab);

    void onTabReselected(T tab);
  }

  public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
  }

  public static class Tab {
    TabLayout mParent;
    TextView mView;
    CharSequence mText;
    Drawable mIcon;
    Object mTag;
    int mPosition = -1;

    public Tab setText(CharSequence text) {
      mText = text;
      if (mView != null) {
        mView.setText(text);
      }
      return this;
    }

    public Tab setText(int resId) {
      return setText(mParent.getResources().getText(resId));
    }

    public CharSequence getText() {
      return mText;
    }

    public Tab setIcon(Drawable icon) {
      mIcon = icon;
      if (mView != null) {
        mView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
      }
      return this;
    }

    public Tab setIcon(int resId) {
      return setIcon(mParent.getContext().getDrawable(resId));
    }

    public Drawable getIcon() {
      return mIcon;
    }

    public Tab setTag(Object tag) {
      mTag = tag;
      return this;
    }

    public Object getTag() {
      return mTag;
    }

    public int getPosition() {
      return mPosition;
    }

    public boolean isSelected() {
      // A detached tab has position -1, so it reports selected whenever no tab is selected; the
      // library returns false when nothing is selected.
      return mParent != null && mParent.getSelectedTabPosition() == mPosition;
    }

    public void select() {
      if (mParent == null) {
        throw new IllegalArgumentException("Tab not attached to a TabLayout");
      }
      mParent.selectTab(this);
    }
  }

  public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private final TabLayout mTabLayout;

    public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
      mTabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      mTabLayout.setScrollPosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
      if (position != mTabLayout.getSelectedTabPosition() && position < mTabLayout.getTabCount()) {
        mTabLayout.selectTab(mTabLayout.getTabAt(position));
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  }

  public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
    private final ViewPager mViewPager;

    public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
      mViewPager = viewPager;
    }

    @Override
    public void onTabSelected(Tab tab) {
      mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
  }

  private final ArrayList<Tab> mTabs = new ArrayList<>();
  private final List<BaseOnTabSelectedListener> mListeners = new ArrayList<>();
  private final LinearLayout mStrip;
  private final Paint mIndicatorPaint = new Paint();
  private Tab mSelected;
  private int mIndicatorHeight;
  private float mIndicatorPosition = -1;
  private ColorStateList mTabTextColors;
  private int mMode = MODE_FIXED;
  private ViewPager mViewPager;
  private PagerAdapter mPagerAdapter;
  private TabLayoutOnPageChangeListener mPageChangeListener;
  private BaseOnTabSelectedListener mViewPagerTabListener;
  private final DataSetObserver mAdapterObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      populateFromPagerAdapter();
    }

    @Override
    public void onInvalidated() {
      populateFromPagerAdapter();
    }
  };

  public TabLayout(Context context) {
    this(context, null);
  }

  public TabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    setFillViewport(true);
    mStrip = new LinearLayout(context) {
      @Override
      protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawIndicator(canvas);
      }
    };
    mStrip.setOrientation(LinearLayout.HORIZONTAL);
    mStrip.setWillNotDraw(false);
    super.addView(mStrip, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    mIndicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
    mIndicatorPaint.setColor(0xFFFFFFFF);
  }

  private void drawIndicator(Canvas canvas) {
    if (mSelected == null || mIndicatorHeight <= 0 || mStrip.getChildCount() == 0) {
      return;
    }
    float pos = mIndicatorPosition >= 0 ? mIndicatorPosition : mSelected.mPosition;
    int index = (int) pos;
    float offset = pos - index;
    if (index >= mStrip.getChildCount()) {
      return;
    }
    View tab = mStrip.getChildAt(index);
    float left = tab.getLeft();
    float right = tab.getRight();
    if (offset > 0 && index + 1 < mStrip.getChildCount()) {
      View next = mStrip.getChildAt(index + 1);
      left += offset * (next.getLeft() - tab.getLeft());
      right += offset * (next.getRight() - tab.getRight());
    }
    canvas.drawRect(left, mStrip.getHeight() - mIndicatorHeight, right, mStrip.getHeight(), mIndicatorPaint);
  }

  public void setSelectedTabIndicatorColor(int color) {
    mIndicatorPaint.setColor(color);
    mStrip.invalidate();
  }

  public void setSelectedTabIndicatorHeight(int height) {
    mIndicatorHeight = height;
    mStrip.invalidate();
  }

  public void setTabTextColors(int normalColor, int selectedColor) {
    setTabTextColors(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
        new int[] {selectedColor, normalColor}));
  }

  public void setTabTextColors(ColorStateList textColor) {
    mTabTextColors = textColor;
    for (Tab tab : mTabs) {
      if (tab.mView != null) {
        tab.mView.setTextColor(textColor);
      }
    }
  }

  public ColorStateList getTabTextColors() {
    return mTabTextColors;
  }

  public void setTabMode(int mode) {
    mMode = mode;
    updateTabWeights();
  }

  public int getTabMode() {
    return mMode;
  }

  /**
   * Ignored; the library centres or fills tabs by this gravity.
   */
  public void setTabGravity(int gravity) {
  }

  public Tab newTab() {
    Tab tab = new Tab();
    tab.mParent = this;
    TextView view = new TextView(getContext());
    view.setGravity(Gravity.CENTER);
    view.setAllCaps(true);
    int pad = (int) (12 * getResources().getDisplayMetrics().density);
    view.setPadding(pad, pad, pad, pad);
    if (mTabTextColors != null) {
      view.setTextColor(mTabTextColors);
    }
    view.setOnClickListener(v -> tab.select());
    tab.mView = view;
    return tab;
  }

  public void addTab(Tab tab) {
    addTab(tab, mTabs.isEmpty());
  }

  public void addTab(Tab tab, boolean setSelected) {
    addTab(tab, mTabs.size(), setSelected);
  }

  public void addTab(Tab tab, int position, boolean setSelected) {
    if (tab.mParent != this) {
      throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
    }
    mTabs.add(position, tab);
    for (int i = position; i < mTabs.size(); i++) {
      mTabs.get(i).mPosition = i;
    }
    mStrip.addView(tab.mView, position, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    updateTabWeights();
    if (setSelected) {
      tab.select();
    }
  }

  private void updateTabWeights() {
    for (int i = 0; i < mStrip.getChildCount(); i++) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mStrip.getChildAt(i).getLayoutParams();
      // Only MODE_FIXED gives equal widths here, so MODE_AUTO acts as scrollable; the library's
      // MODE_AUTO is fixed while the tabs fit and scrollable otherwise.
      if (mMode == MODE_FIXED) {
        lp.width = 0;
        lp.weight = 1;
      } else {
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.weight = 0;
      }
      mStrip.getChildAt(i).setLayoutParams(lp);
    }
  }

  public void removeTabAt(int position) {
    Tab removed = mTabs.remove(position);
    mStrip.removeViewAt(position);
    removed.mPosition = -1;
    for (int i = position; i < mTabs.size(); i++) {
      mTabs.get(i).mPosition = i;
    }
    if (removed == mSelected) {
      mSelected = null;
      if (!mTabs.isEmpty()) {
        selectTab(mTabs.get(Math.max(0, position - 1)));
      }
    }
  }

  public void removeAllTabs() {
    mStrip.removeAllViews();
    for (Tab tab : mTabs) {
      tab.mPosition = -1;
    }
    mTabs.clear();
    mSelected = null;
  }

  public int getTabCount() {
    return mTabs.size();
  }

  public Tab getTabAt(int index) {
    return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
  }

  public int getSelectedTabPosition() {
    return mSelected != null ? mSelected.mPosition : -1;
  }

  public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
    if (!mListeners.contains(listener)) {
      mListeners.add(listener);
    }
  }

  public void removeOnTabSelectedListener(BaseOnTabSelectedListener listener) {
    mListeners.remove(listener);
  }

  public void clearOnTabSelectedListeners() {
    mListeners.clear();
  }

  /**
   * Only adds the listener and ignores null; the library also removes the listener set by the
   * previous call, and null just clears it.
   */
  @Deprecated
  public void setOnTabSelectedListener(BaseOnTabSelectedListener listener) {
    if (listener != null) {
      addOnTabSelectedListener(listener);
    }
  }

  @SuppressWarnings("unchecked")
  public void selectTab(Tab tab) {
    Tab current = mSelected;
    if (current == tab) {
      if (current != null) {
        for (BaseOnTabSelectedListener l : new ArrayList<>(mListeners)) {
          l.onTabReselected(current);
        }
      }
      return;
    }
    mSelected = tab;
    mIndicatorPosition = -1;
    for (int i = 0; i < mStrip.getChildCount(); i++) {
      mStrip.getChildAt(i).setSelected(tab != null && i == tab.mPosition);
    }
    if (current != null) {
      for (BaseOnTabSelectedListener l : new ArrayList<>(mListeners)) {
        l.onTabUnselected(current);
      }
    }
    if (tab != null) {
      for (BaseOnTabSelectedListener l : new ArrayList<>(mListeners)) {
        l.onTabSelected(tab);
      }
      View v = tab.mView;
      if (v != null && v.getWidth() > 0) {
        smoothScrollTo(Math.max(0, v.getLeft() - (getWidth() - v.getWidth()) / 2), 0);
      }
    }
    mStrip.invalidate();
  }

  /**
   * Only moves the indicator; the library also scrolls the strip to follow the page.
   */
  public void setScrollPosition(int position, float positionOffset) {
    if (position < 0 || position >= mTabs.size()) {
      return;
    }
    mIndicatorPosition = position + positionOffset;
    mStrip.invalidate();
  }

  public void setupWithViewPager(ViewPager viewPager) {
    setupWithViewPager(viewPager, true);
  }

  public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
    if (mViewPager != null) {
      if (mPageChangeListener != null) {
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
      }
    }
    if (mViewPagerTabListener != null) {
      removeOnTabSelectedListener(mViewPagerTabListener);
      mViewPagerTabListener = null;
    }
    mViewPager = viewPager;
    if (viewPager != null) {
      if (mPageChangeListener == null) {
        mPageChangeListener = new TabLayoutOnPageChangeListener(this);
      }
      viewPager.addOnPageChangeListener(mPageChangeListener);
      mViewPagerTabListener = new ViewPagerOnTabSelectedListener(viewPager);
      addOnTabSelectedListener(mViewPagerTabListener);
      setPagerAdapter(viewPager.getAdapter(), autoRefresh);
      // A new adapter-change listener is added on each call and none is removed; the library keeps
      // one and removes it when set up again.
      viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> {
        if (mViewPager == pager) {
          setPagerAdapter(newAdapter, autoRefresh);
        }
      });
    } else {
      setPagerAdapter(null, false);
    }
  }

  private void setPagerAdapter(PagerAdapter adapter, boolean addObserver) {
    if (mPagerAdapter != null) {
      try {
        mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
      } catch (IllegalStateException notRegistered) {
        // It was registered without the observer (autoRefresh off).
      }
    }
    mPagerAdapter = adapter;
    if (addObserver && adapter != null) {
      adapter.registerDataSetObserver(mAdapterObserver);
    }
    populateFromPagerAdapter();
  }

  void populateFromPagerAdapter() {
    removeAllTabs();
    if (mPagerAdapter == null) {
      return;
    }
    int count = mPagerAdapter.getCount();
    BaseOnTabSelectedListener pagerListener = mViewPagerTabListener;
    // Adding tabs must not move the pager.
    mListeners.remove(pagerListener);
    for (int i = 0; i < count; i++) {
      addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
    }
    if (mViewPager != null && count > 0) {
      int cur = mViewPager.getCurrentItem();
      if (cur != getSelectedTabPosition() && cur < getTabCount()) {
        selectTab(getTabAt(cur));
      }
    }
    if (pagerListener != null) {
      mListeners.add(pagerListener);
    }
  }
}
