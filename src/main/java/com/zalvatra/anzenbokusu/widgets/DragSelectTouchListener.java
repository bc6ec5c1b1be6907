/*
 * Tracks a drag selection over a RecyclerView between a fixed start item and a moving end item.
 * startDragSelection switches tracking on and selects the start item. While it is active the
 * listener intercepts touches, and each move maps the finger to an adapter position for
 * updateRange. Lifting or cancelling clears the state.
 */
package com.zalvatra.anzenbokusu.widgets;

import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Set;

// Select a range of items by dragging over them after a long press: each item that enters the
// dragged range, or leaves it again, is handed to the callback once.
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {
  public enum Mode {
    Simple
  }

  public interface SelectionCallback {
    boolean isSelected(int index);

    Set<Integer> getSelection();

    void selectRange(int start, int end, boolean isSelected, boolean calledFromOnStart);
  }

  private final SelectionCallback callback;
  private Mode mode = Mode.Simple;
  private boolean active;
  private int start = RecyclerView.NO_POSITION;
  private int end = RecyclerView.NO_POSITION;

  public DragSelectTouchListener(SelectionCallback callback) {
    this.callback = callback;
  }

  public void setMode(Mode mode) {
    this.mode = mode;
  }

  public void startDragSelection(int position) {
    active = true;
    start = position;
    end = position;
    // calledFromOnStart is true only for this first item.
    callback.selectRange(position, position, true, true);
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    // While it is active, every gesture goes to onTouchEvent instead of the list's own handling.
    return active;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    if (!active) {
      return;
    }
    switch (e.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
          updateRange(rv.getChildAdapterPosition(child));
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        active = false;
        start = RecyclerView.NO_POSITION;
        end = RecyclerView.NO_POSITION;
        break;
      default:
        break;
    }
  }

  /** Moves the dragged end to position: the items between the old and the new end change state. */
  void updateRange(int position) {
    // An unknown position, or a repeat of the current end, changes nothing.
    if (position == RecyclerView.NO_POSITION || position == end) {
      return;
    }
    int oldMin = Math.min(start, end);
    int oldMax = Math.max(start, end);
    int newMin = Math.min(start, position);
    int newMax = Math.max(start, position);
    // Only items whose membership flips are reported: with start 5, end 8 and a new end 3, items 3
    // and 4 are selected, items 6, 7 and 8 are deselected, and item 5 is left alone.
    for (int i = Math.min(oldMin, newMin); i <= Math.max(oldMax, newMax); i++) {
      boolean wasIn = i >= oldMin && i <= oldMax;
      boolean isIn = i >= newMin && i <= newMax;
      if (wasIn != isIn) {
        callback.selectRange(i, i, isIn, false);
      }
    }
    end = position;
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }
}
