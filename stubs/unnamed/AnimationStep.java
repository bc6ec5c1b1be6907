// Part of the transition-library stand-in (see AnimationHelper): one animation step with its colours.
package unnamed;

import android.widget.ImageView;

public abstract class AnimationStep {
  protected final int startColor;
  protected final int endColor;
  protected long animationDuration = 400;

  public AnimationStep(int startColor, int endColor) {
    this.startColor = startColor;
    this.endColor = endColor;
  }

  public abstract void onAnimateIn(AnimationHolder animationHolder, ImageView imageView);

  public abstract void onAnimateOut(AnimationHolder animationHolder, ImageView imageView);
}
