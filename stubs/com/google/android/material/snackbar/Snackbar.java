// Stand-in for com.google.android.material.snackbar.Snackbar: a short message bar with an optional
// action, shown at the bottom of the screen's content and dismissed after its duration.
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Snackbar {
  public static final int LENGTH_INDEFINITE = -2;
  public static final int LENGTH_SHORT = -1;
  public static final int LENGTH_LONG = 0;

  public abstract static class Callback {
    public static final int DISMISS_EVENT_SWIPE = 0;
    public static final int DISMISS_EVENT_ACTION = 1;
    public static final int DISMISS_EVENT_TIMEOUT = 2;
    public static final int DISMISS_EVENT_MANUAL = 3;
    public static final int DISMISS_EVENT_CONSECUTIVE = 4;

    public void onShown(Snackbar sb) {
    }

    public void onDismissed(Snackbar transientBottomBar, int event) {
    }
  }

  private static Snackbar sCurrent;

  private final ViewGroup mParent;
  private final LinearLayout mView;
  private final TextView mMessageView;
  private final Button mActionView;
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final List<Callback> mCallbacks = new ArrayList<>();
  private int mDuration;
  private boolean mShown;
  private final Runnable mTimeout = () -> dispatchDismiss(Callback.DISMISS_EVENT_TIMEOUT);

  private Snackbar(ViewGroup parent, CharSequence text, int duration) {
    mParent = parent;
    Context context = parent.getContext();
    float density = context.getResources().getDisplayMetrics().density;
    mView = new LinearLayout(context);
    mView.setOrientation(LinearLayout.HORIZONTAL);
    mView.setGravity(Gravity.CENTER_VERTICAL);
    mView.setBackgroundColor(0xFF323232);
    int pad = (int) (12 * density);
    mView.setPadding(2 * pad, pad, pad, pad);
    mMessageView = new TextView(context);
    mMessageView.setTextColor(Color.WHITE);
    mMessageView.setText(text);
    mView.addView(mMessageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    mActionView = new Button(context);
    mActionView.setVisibility(View.GONE);
    mView.addView(mActionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    mDuration = duration;
  }

  public static Snackbar make(View view, CharSequence text, int duration) {
    ViewGroup parent = findSuitableParent(view);
    if (parent == null) {
      throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
    }
    return new Snackbar(parent, text, duration);
  }

  public static Snackbar make(View view, int resId, int duration) {
    return make(view, view.getResources().getText(resId), duration);
  }

  /** The screen's content frame (or the outermost frame) above the view. */
  private static ViewGroup findSuitableParent(View view) {
    ViewGroup fallback = null;
    View current = view;
    while (current != null) {
      if (current instanceof FrameLayout) {
        if (current.getId() == android.R.id.content) {
          return (ViewGroup) current;
        }
        fallback = (ViewGroup) current;
      } else if (current instanceof ViewGroup
          && current.getClass().getName().endsWith("CoordinatorLayout")) {
        return (ViewGroup) current;
      }
      Object parent = current.getParent();
      current = parent instanceof View ? (View) parent : null;
    }
    return fallback;
  }

  public Snackbar setText(CharSequence message) {
    mMessageView.setText(message);
    return this;
  }

  public Snackbar setText(int resId) {
    return setText(mView.getContext().getText(resId));
  }

  public Snackbar setAction(int resId, View.OnClickListener listener) {
    return setAction(mView.getContext().getText(resId), listener);
  }

  public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
    if (text == null || text.length() == 0 || listener == null) {
      mActionView.setVisibility(View.GONE);
      mActionView.setOnClickListener(null);
    } else {
      mActionView.setVisibility(View.VISIBLE);
      mActionView.setText(text);
      mActionView.setOnClickListener(v -> {
        listener.onClick(v);
        dispatchDismiss(Callback.DISMISS_EVENT_ACTION);
      });
    }
    return this;
  }

  public Snackbar setActionTextColor(int color) {
    mActionView.setTextColor(color);
    return this;
  }

  public Snackbar setTextColor(int color) {
    mMessageView.setTextColor(color);
    return this;
  }

  public Snackbar setBackgroundTint(int color) {
    mView.setBackgroundColor(color);
    return this;
  }

  public Snackbar setDuration(int duration) {
    mDuration = duration;
    if (mShown) {
      scheduleTimeout();
    }
    return this;
  }

  public int getDuration() {
    return mDuration;
  }

  public View getView() {
    return mView;
  }

  public Context getContext() {
    return mView.getContext();
  }

  public Snackbar addCallback(Callback callback) {
    if (callback != null) {
      mCallbacks.add(callback);
    }
    return this;
  }

  public Snackbar removeCallback(Callback callback) {
    mCallbacks.remove(callback);
    return this;
  }

  /**
   * Added without an entry animation and onShown runs before show returns; the library calls it
   * after the animation.
   */
  public void show() {
    if (mShown) {
      return;
    }
    // The shown bar is dismissed at once with this event; the library queues the new one until the
    // old one's exit animation ends.
    if (sCurrent != null && sCurrent != this) {
      sCurrent.dispatchDismiss(Callback.DISMISS_EVENT_CONSECUTIVE);
    }
    sCurrent = this;
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    if (mView.getParent() == null) {
      mParent.addView(mView, lp);
    }
    mShown = true;
    for (Callback c : new ArrayList<>(mCallbacks)) {
      c.onShown(this);
    }
    scheduleTimeout();
  }

  private void scheduleTimeout() {
    mHandler.removeCallbacks(mTimeout);
    if (mDuration == LENGTH_INDEFINITE) {
      return;
    }
    long ms = mDuration == LENGTH_SHORT ? 1500 : mDuration == LENGTH_LONG ? 2750 : mDuration;
    mHandler.postDelayed(mTimeout, ms);
  }

  public void dismiss() {
    dispatchDismiss(Callback.DISMISS_EVENT_MANUAL);
  }

  /**
   * The view is removed at once and callbacks run synchronously, with no exit animation; no swipe
   * is handled, so DISMISS_EVENT_SWIPE is never sent.
   */
  private void dispatchDismiss(int event) {
    if (!mShown) {
      return;
    }
    mShown = false;
    mHandler.removeCallbacks(mTimeout);
    if (mView.getParent() instanceof ViewGroup) {
      ((ViewGroup) mView.getParent()).removeView(mView);
    }
    if (sCurrent == this) {
      sCurrent = null;
    }
    for (Callback c : new ArrayList<>(mCallbacks)) {
      c.onDismissed(this, event);
    }
  }

  public boolean isShown() {
    return mShown;
  }

  /**
   * Nothing is ever queued here, so this equals isShown; the library also counts a bar waiting to
   * be shown.
   */
  public boolean isShownOrQueued() {
    return mShown;
  }
}
