/*
 * Tracks which page of a RecyclerView is current and reports changes to a PageChangeListener. The
 * first completed layout with items records the first visible page; each time scrolling goes idle,
 * the child with the largest visible area becomes current and is scrolled into alignment if
 * needed. setCurrentItem and the idle check both report through selectPage.
 */
package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import unnamed.PageChangeListener;

// A one-page-at-a-time list for the photo viewer: after a swipe it settles on the page that shows
// most and tells the listener which page is selected and which one was left.
public class ViewPagerLayoutManager extends LinearLayoutManager {
  private PageChangeListener pageChangeListener;
  private RecyclerView recyclerView;
  private int currentPosition = RecyclerView.NO_POSITION;

  public ViewPagerLayoutManager(Context context, int orientation) {
    super(context, orientation, false);
  }

  public void setPageChangeListener(PageChangeListener pageChangeListener) {
    this.pageChangeListener = pageChangeListener;
  }

  public void setCurrentItem(int position) {
    scrollToPosition(position);
    selectPage(position);
  }

  @Override
  public void onAttachedToWindow(RecyclerView view) {
    super.onAttachedToWindow(view);
    recyclerView = view;
  }

  @Override
  public void onLayoutCompleted(RecyclerView.State state) {
    super.onLayoutCompleted(state);
    if (currentPosition == RecyclerView.NO_POSITION && getItemCount() > 0) {
      // Set directly, not through selectPage, so the first page gets onInitComplete but no
      // onPageSelected.
      currentPosition = findFirstVisibleItemPosition();
      if (pageChangeListener != null) {
        pageChangeListener.onInitComplete();
      }
    }
  }

  @Override
  public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);
    if (state != RecyclerView.SCROLL_STATE_IDLE || getChildCount() == 0) {
      return;
    }
    View page = mostVisiblePage();
    int position = page == null ? RecyclerView.NO_POSITION : getPosition(page);
    if (position == RecyclerView.NO_POSITION) {
      return;
    }
    // A page not flush with the top-left corner is smooth-scrolled into place; selectPage reports
    // it now, and the idle state that ends that scroll finds the same position, which selectPage
    // skips.
    if (recyclerView != null && (page.getLeft() != 0 || page.getTop() != 0)) {
      recyclerView.smoothScrollToPosition(position);
    }
    selectPage(position);
  }

  private View mostVisiblePage() {
    View best = null;
    int bestArea = -1;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // Visible width is clipped to the manager's bounds: a 1080 px page with left -300 in a 1080
      // px wide list shows 780 px.
      int w = Math.max(0, Math.min(child.getRight(), getWidth()) - Math.max(child.getLeft(), 0));
      int h = Math.max(0, Math.min(child.getBottom(), getHeight()) - Math.max(child.getTop(), 0));
      if (w * h > bestArea) {
        bestArea = w * h;
        best = child;
      }
    }
    return best;
  }

  private void selectPage(int position) {
    if (position == currentPosition) {
      return;
    }
    int previous = currentPosition;
    currentPosition = position;
    if (pageChangeListener != null) {
      if (previous != RecyclerView.NO_POSITION) {
        // The flag is true when moving to a later page; nothing is released before the first
        // selection.
        pageChangeListener.onPageRelease(position > previous, previous);
      }
      pageChangeListener.onPageSelected(position, position == getItemCount() - 1);
    }
  }
}
