/*
 * Gesture password screen that adds, only when the launching intent carries login=true, a one-step
 * animation on top of BaseGesturePasswordActivityN. That step spins an icon half a turn while
 * shrinking it to nothing. The step uses white for both colours and does nothing on animate-out.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.zalvatra.anzenbokusu.R;

import unnamed.AnimationHelper;
import unnamed.AnimationHolder;
import unnamed.AnimationStep;

public class GesturePasswordActivityN extends BaseGesturePasswordActivityN {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so intents without the extra skip the animation.
        boolean login = getIntent().getBooleanExtra("login", false);
        // When opened for login, play a rotate-and-shrink animation on the icon
        if (login) {
            AnimationHelper animationHelper = AnimationHelper.create();
            animationHelper.addStep(new AnimationStep(R.color.white, R.color.white) {

                @Override
                public void onAnimateIn(AnimationHolder animationHolder, ImageView imageView) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Rotation from 0 to 180 degrees runs together with scaling from 1 to 0 on
                    // both axes, so all three share one duration and the accelerating curve.
                    ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(imageView,
                            "rotation", 0, 180);
                    ObjectAnimator sizeAnimatorX = ObjectAnimator.ofFloat(imageView,
                            "scaleX", 1f, 0f);
                    ObjectAnimator sizeAnimatorY = ObjectAnimator.ofFloat(imageView,
                            "scaleY", 1f, 0f);
                    animatorSet.playTogether(rotationAnimator, sizeAnimatorX, sizeAnimatorY);
                    animatorSet.setInterpolator(new AccelerateInterpolator());
                    // If animationDuration is an integer type, the division truncates before
                    // multiplying: 400 gives 500, and 402 also gives 500.
                    animatorSet.setDuration(animationDuration / 4 * 5).start();
                }

                @Override
                public void onAnimateOut(AnimationHolder animationHolder, ImageView imageView) {

                }
            });
            animationHelper.start(this, null);
        }
    }

}
