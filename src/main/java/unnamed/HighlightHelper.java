/*
 * Removes the overlay from its parent; once it is detached, further dismiss calls do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Handle of a shown guide overlay.
 */
public class HighlightHelper {
  private final View overlay;

  HighlightHelper(View overlay) {
    this.overlay = overlay;
  }

  public void dismiss() {
    if (overlay.getParent() instanceof ViewGroup) {
      ((ViewGroup) overlay.getParent()).removeView(overlay);
    }
  }
}
