// Stand-in for com.google.android.material.appbar.AppBarLayout: a vertical LinearLayout holding the
// toolbar (and what scrolls with it), raised above the content.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
  public interface OnOffsetChangedListener {
    void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
  }

  private final List<OnOffsetChangedListener> mListeners = new ArrayList<>();
  private boolean mExpanded = true;

  public AppBarLayout(Context context) {
    this(context, null);
  }

  public AppBarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setElevation(4 * context.getResources().getDisplayMetrics().density);
  }

  public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    if (listener != null && !mListeners.contains(listener)) {
      mListeners.add(listener);
    }
  }

  public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
    mListeners.remove(listener);
  }

  public void setExpanded(boolean expanded) {
    setExpanded(expanded, true);
  }

  /**
   * Only listeners hear the offset; nothing moves or animates, unlike the library, which scrolls
   * the bar.
   */
  public void setExpanded(boolean expanded, boolean animate) {
    mExpanded = expanded;
    int offset = expanded ? 0 : -getTotalScrollRange();
    for (OnOffsetChangedListener l : new ArrayList<>(mListeners)) {
      l.onOffsetChanged(this, offset);
    }
  }

  public boolean isExpanded() {
    return mExpanded;
  }

  /**
   * The whole height, not the library's sum over scrolling children.
   */
  public int getTotalScrollRange() {
    return getHeight();
  }
}
