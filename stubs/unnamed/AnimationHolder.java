// Part of the transition-library stand-in (see AnimationHelper): the overlay a step draws on.
package unnamed;

import android.view.View;

public class AnimationHolder {
  public final View overlay;

  public AnimationHolder(View overlay) {
    this.overlay = overlay;
  }
}
