// Stand-in for the activity-transition library that the code knows under the names AnimationHelper,
// AnimationStep, AnimationHolder and ActivityTransition (a JitPack library; no jar on Maven Central).
// ActivityTransition.start opens the next screen without a window animation; in that screen AnimationHelper
// plays one AnimationStep: an overlay in the step's colour over the window, with a centred image that the
// step animates in; after the step's duration the step animates out and the overlay goes.
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AnimationHelper {
  private AnimationStep step;

  public static AnimationHelper create() {
    return new AnimationHelper();
  }

  public AnimationHelper addStep(AnimationStep step) {
    this.step = step;
    return this;
  }

  public void start(Activity activity, View source) {
    if (step == null) {
      return;
    }
    final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    final FrameLayout overlay = new FrameLayout(activity);
    overlay.setBackgroundColor(activity.getResources().getColor(step.startColor));
    final ImageView image = new ImageView(activity);
    image.setImageResource(activity.getApplicationInfo().icon);
    overlay.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    final AnimationHolder holder = new AnimationHolder(overlay);
    step.onAnimateIn(holder, image);
    overlay.postDelayed(() -> {
      step.onAnimateOut(holder, image);
      overlay.setBackgroundColor(activity.getResources().getColor(step.endColor));
      decor.removeView(overlay);
    }, step.animationDuration / 4 * 5);
  }
}
