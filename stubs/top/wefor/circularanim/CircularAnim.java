// Stand-in for CircularAnim (XunMengWinter, top.wefor.circularanim): circular-reveal helpers that
// shrink a button away (hide), grow it back (show), or flood the activity from a view
// (fullActivity), then run an end action. Built on ViewAnimationUtils.createCircularReveal; where a reveal
// can't play (no hardware renderer, or Robolectric's, which never advances render-node animations) it ends
// at once and runs its end action.
package top.wefor.circularanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CircularAnim {
  public static final long PERFECT_MILLS = 618;
  public static final int MINI_RADIUS = 0;

  public interface OnAnimationEndListener {
    void onAnimationEnd();
  }

  /** Whether a circular reveal of the view plays: it runs on a hardware renderer that draws frames. */
  static boolean canReveal(View view) {
    return view.isHardwareAccelerated() && !"robolectric".equals(Build.FINGERPRINT);
  }

  /** Shrink the view to endRadius and hide it. */
  public static VisibleBuilder hide(View animView) {
    return new VisibleBuilder(animView, false);
  }

  /** Grow the view from its centre and show it. */
  public static VisibleBuilder show(View animView) {
    return new VisibleBuilder(animView, true);
  }

  /** Cover the activity with a colour or image, spreading from triggerView. */
  public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
    return new FullActivityBuilder(activity, triggerView);
  }

  public static class VisibleBuilder {
    private final View view;
    private final boolean show;
    private Float startRadius;
    private Float endRadius;
    private long duration = PERFECT_MILLS;

    VisibleBuilder(View view, boolean show) {
      this.view = view;
      this.show = show;
      if (show) {
        startRadius = (float) MINI_RADIUS;
      } else {
        endRadius = (float) MINI_RADIUS;
      }
    }

    public VisibleBuilder startRadius(float radius) {
      startRadius = radius;
      return this;
    }

    public VisibleBuilder endRadius(float radius) {
      endRadius = radius;
      return this;
    }

    public VisibleBuilder duration(long millis) {
      duration = millis;
      return this;
    }

    public void go() {
      go(null);
    }

    public void go(final OnAnimationEndListener listener) {
      int cx = view.getWidth() / 2;
      int cy = view.getHeight() / 2;
      float full = (float) Math.hypot(cx, cy) + 1;
      float from = startRadius != null ? startRadius : full;
      float to = endRadius != null ? endRadius : full;
      if (!canReveal(view)) {
        finish(listener);
        return;
      }
      Animator anim;
      try {
        anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, from, to);
      } catch (RuntimeException e) {
        // a detached view cannot be revealed: finish at once
        finish(listener);
        return;
      }
      view.setVisibility(View.VISIBLE);
      anim.setDuration(duration);
      anim.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          finish(listener);
        }
      });
      anim.start();
    }

    private void finish(OnAnimationEndListener listener) {
      view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
      if (listener != null) {
        listener.onAnimationEnd();
      }
    }
  }

  public static class FullActivityBuilder {
    private final Activity activity;
    private final int x;
    private final int y;
    private int colorOrImageRes = android.R.color.white;
    private long duration = PERFECT_MILLS;

    FullActivityBuilder(Activity activity, View triggerView) {
      this.activity = activity;
      int[] location = new int[2];
      triggerView.getLocationInWindow(location);
      x = location[0] + triggerView.getWidth() / 2;
      y = location[1] + triggerView.getHeight() / 2;
    }

    public FullActivityBuilder colorOrImageRes(int res) {
      colorOrImageRes = res;
      return this;
    }

    public FullActivityBuilder duration(long millis) {
      duration = millis;
      return this;
    }

    public void go(final OnAnimationEndListener listener) {
      final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
      if (!canReveal(decor)) {
        if (listener != null) {
          listener.onAnimationEnd();
        }
        return;
      }
      final ImageView cover = new ImageView(activity);
      cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
      cover.setImageResource(colorOrImageRes);
      int w = decor.getWidth();
      int h = decor.getHeight();
      decor.addView(cover, w, h);
      int dx = Math.max(x, w - x);
      int dy = Math.max(y, h - y);
      Animator anim;
      try {
        anim = ViewAnimationUtils.createCircularReveal(cover, x, y, MINI_RADIUS, (float) Math.hypot(dx, dy) + 1);
      } catch (RuntimeException e) {
        decor.removeView(cover);
        if (listener != null) {
          listener.onAnimationEnd();
        }
        return;
      }
      anim.setDuration(duration);
      anim.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          if (listener != null) {
            listener.onAnimationEnd();
          }
          // the cover goes once the next screen is up
          decor.postDelayed(() -> decor.removeView(cover), 1000);
        }
      });
      anim.start();
    }
  }
}
