/*
 * Lets the user drag its children down with one finger and reports the pull to the callback.
 * onInterceptTouchEvent records where the touch went down and decides when the drag starts; once
 * dragging is set, onTouchEvent moves every child with the finger and settles the pull on release.
 */
package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

// A photo viewer's frame that can be pulled down to close: onPullComplete when a pull takes hold,
// then its progress, then onPullFinished (pulled far enough) or onPullCancel (it springs back).
public class PullBackLayout extends FrameLayout {
  public interface Callback {
    void onPullComplete();

    void onPullProgress(float progress);

    void onPullFinished();

    void onPullCancel();
  }

  private Callback callback;
  private float downY;
  private boolean dragging;

  public PullBackLayout(Context context) {
    super(context);
  }

  public PullBackLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downY = ev.getY();
      dragging = false;
    } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && ev.getPointerCount() == 1
        && ev.getY() - downY > getHeight() / 20f) {
      dragging = true;
      if (callback != null) {
        callback.onPullComplete();
      }
    }
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (!dragging) {
      return super.onTouchEvent(ev);
    }
    float dy = Math.max(0, ev.getY() - downY);
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        for (int i = 0; i < getChildCount(); i++) {
          getChildAt(i).setTranslationY(dy);
        }
        if (callback != null) {
          // Progress reaches 1 at a quarter of the height: on a 2000 px view a 250 px pull reports
          // 0.5.
          callback.onPullProgress(Math.min(1f, dy / (getHeight() / 4f)));
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        // Only a release past that same quarter-height mark completes; a cancel always springs the
        // children back.
        boolean complete = ev.getActionMasked() == MotionEvent.ACTION_UP && dy > getHeight() / 4f;
        if (!complete) {
          for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY(0).start();
          }
        }
        if (callback != null) {
          if (complete) {
            callback.onPullFinished();
          } else {
            callback.onPullCancel();
          }
        }
        break;
      default:
        break;
    }
    return true;
  }
}
