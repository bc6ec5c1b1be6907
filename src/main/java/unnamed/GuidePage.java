package unnamed;

import android.content.Context;
import android.view.View;

/**
 * One entry of the side drawer (GuideHelper): an item, a switch or a divider, with its view.
 */
public abstract class GuidePage {
  protected long id = -1;
  protected View view;

  public long getId() {
    return id;
  }

  /**
   * Whether a tap selects the entry (pages and actions do; dividers and switches do not).
   */
  boolean isSelectable() {
    return false;
  }

  abstract View createView(Context context);

  /**
   * Shows the entry's current state on its view (selected or not).
   */
  void bindView(Context context, boolean selected) {
  }
}
