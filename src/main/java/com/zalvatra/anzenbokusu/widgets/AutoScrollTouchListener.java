package com.zalvatra.anzenbokusu.widgets;

import android.view.MotionEvent;
import androidx.recyclerview.widget.RecyclerView;

// Drives a drag selection on a list and scrolls the list while the finger rests near its top or
// bottom edge, by up to autoScrollDistance px per move.
public class AutoScrollTouchListener implements RecyclerView.OnItemTouchListener {
  private DragSelectTouchListener dragSelect;
  private int autoScrollDistance = 16;

  public void setAutoScrollDistance(int distance) {
    autoScrollDistance = distance;
  }

  public void setDragSelectTouchListener(DragSelectTouchListener dragSelect) {
    this.dragSelect = dragSelect;
  }

  public void startDragSelection(int position) {
    if (dragSelect != null) {
      dragSelect.startDragSelection(position);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    return dragSelect != null && dragSelect.onInterceptTouchEvent(rv, e);
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    if (dragSelect == null) {
      return;
    }
    if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
      int edge = rv.getHeight() / 8;
      if (e.getY() < edge) {
        rv.scrollBy(0, -autoScrollDistance);
      } else if (e.getY() > rv.getHeight() - edge) {
        rv.scrollBy(0, autoScrollDistance);
      }
    }
    dragSelect.onTouchEvent(rv, e);
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }
}
