/*
 * Gesture unlock screen that adds a transition only when the intent's login extra is true;
 * otherwise it behaves like BaseGesturePasswordActivity. The transition is built through the
 * immortalz library with white for both colors, and its a callback animates the middle image.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.zalvatra.anzenbokusu.R;

/**
 * 手势解密界面
 */
public class GesturePasswordActivity extends BaseGesturePasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("login", false)) {
            // 登录时的过渡动画
            immortalz.me.library.b_2.a()
                    .a(new immortalz.me.library.b.a_2(R.color.white, R.color.white) {
                        @Override
                        public void a(immortalz.me.library.a.a_2 fragment, ImageView viewMiddle) {
                            //中间的动画
                            AnimatorSet animatorSet = new AnimatorSet();
                            // Rotation to 180 degrees and shrinking to zero scale run together, so
                            // the image spins as it vanishes, speeding up under
                            // AccelerateInterpolator.
                            animatorSet.playTogether(
                                    ObjectAnimator.ofFloat(viewMiddle, "rotation", 0f, 180f),
                                    ObjectAnimator.ofFloat(viewMiddle, "scaleX", 1.0f, 0f),
                                    ObjectAnimator.ofFloat(viewMiddle, "scaleY", 1.0f, 0f));
                            animatorSet.setInterpolator(new AccelerateInterpolator());
                            // The duration is e scaled by five quarters, dividing by 4 before
                            // multiplying by 5.
                            animatorSet.setDuration(e / 4 * 5).start();

                        }

                        @Override
                        public void b(immortalz.me.library.a.a_2 fragment, ImageView viewMiddle) {
                        }
                    })
                    .a(this, null);
        }
    }

}
