// Stand-in for AndroidViewAnimations' com.daimajia.androidanimations.library.Techniques: each
// technique builds its property animators for a target view.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public enum Techniques {
  Shake {
    @Override
    Animator[] animators(View target) {
      return new Animator[] {
          ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)};
    }
  },
  Bounce {
    @Override
    Animator[] animators(View target) {
      return new Animator[] {
          ObjectAnimator.ofFloat(target, "translationY", 0, 0, -30, 0, -15, 0, 0)};
    }
  },
  FadeIn {
    @Override
    Animator[] animators(View target) {
      return new Animator[] {ObjectAnimator.ofFloat(target, "alpha", 0, 1)};
    }
  },
  FadeOut {
    @Override
    Animator[] animators(View target) {
      return new Animator[] {ObjectAnimator.ofFloat(target, "alpha", 1, 0)};
    }
  },
  SlideInLeft {
    @Override
    Animator[] animators(View target) {
      ViewGroup parent = target.getParent() instanceof ViewGroup ? (ViewGroup) target.getParent() : null;
      // Falls back to the view's right edge when the parent is not a ViewGroup; the library casts
      // the parent and reads its width with no such check.
      int distance = parent != null ? parent.getWidth() - target.getLeft() : target.getRight();
      return new Animator[] {
          ObjectAnimator.ofFloat(target, "alpha", 0, 1),
          ObjectAnimator.ofFloat(target, "translationX", -distance, 0)};
    }
  },
  Pulse {
    @Override
    Animator[] animators(View target) {
      return new Animator[] {
          ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1),
          ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1)};
    }
  };

  abstract Animator[] animators(View target);
}
