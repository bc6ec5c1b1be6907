// Stand-in for AndroidViewAnimations' com.daimajia.androidanimations.library.YoYo: plays a
// Techniques animation on a view with android.animation animators.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.View;

public class YoYo {
  public static final long DURATION = 1000;
  public static final long NO_DELAY = 0;
  /**
   * Declared as in the library, but this stub's composer has no repeat, repeat mode or pivot
   * setters, so each animation plays once.
   */
  public static final int INFINITE = -1;

  public static AnimationComposer with(Techniques technique) {
    return new AnimationComposer(technique);
  }

  public interface AnimatorCallback {
    void call(Animator animator);
  }

  public static final class AnimationComposer {
    private final Techniques technique;
    private long duration = DURATION;
    private long delay = NO_DELAY;
    private TimeInterpolator interpolator;
    private AnimatorCallback onStart;
    private AnimatorCallback onEnd;
    private AnimatorCallback onCancel;
    private Animator.AnimatorListener listener;

    private AnimationComposer(Techniques technique) {
      this.technique = technique;
    }

    public AnimationComposer duration(long duration) {
      this.duration = duration;
      return this;
    }

    public AnimationComposer delay(long delay) {
      this.delay = delay;
      return this;
    }

    public AnimationComposer interpolate(TimeInterpolator interpolator) {
      this.interpolator = interpolator;
      return this;
    }

    public AnimationComposer withListener(Animator.AnimatorListener listener) {
      this.listener = listener;
      return this;
    }

    public AnimationComposer onStart(AnimatorCallback callback) {
      onStart = callback;
      return this;
    }

    public AnimationComposer onEnd(AnimatorCallback callback) {
      onEnd = callback;
      return this;
    }

    public AnimationComposer onCancel(AnimatorCallback callback) {
      onCancel = callback;
      return this;
    }

    public YoYoString playOn(View target) {
      AnimatorSet set = new AnimatorSet();
      set.playTogether(technique.animators(target));
      set.setDuration(duration);
      set.setStartDelay(delay);
      if (interpolator != null) set.setInterpolator(interpolator);
      if (listener != null) set.addListener(listener);
      set.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          if (onStart != null) onStart.call(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (onEnd != null) onEnd.call(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          if (onCancel != null) onCancel.call(animation);
        }
      });
      set.start();
      return new YoYoString(set, target);
    }
  }

  public static final class YoYoString {
    private final AnimatorSet animator;
    private final View target;

    private YoYoString(AnimatorSet animator, View target) {
      this.animator = animator;
      this.target = target;
    }

    public boolean isStarted() {
      return animator.isStarted();
    }

    public boolean isRunning() {
      return animator.isRunning();
    }

    public void stop() {
      stop(true);
    }

    /** Cancels the animation; with reset the view returns to its resting state. */
    public void stop(boolean reset) {
      animator.cancel();
      if (reset) {
        target.setAlpha(1);
        target.setTranslationX(0);
        target.setTranslationY(0);
        target.setScaleX(1);
        target.setScaleY(1);
      }
    }
  }
}
