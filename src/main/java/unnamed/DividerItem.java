/*
 * Drawer page whose view is a full-width line one pixel high, with 8 dp of space above and below.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A thin line between groups of drawer entries.
 */
public class DividerItem extends GuidePage {

  @Override
  View createView(Context context) {
    view = new View(context);
    // Black with alpha 0x1F, about 12% opaque.
    view.setBackgroundColor(0x1F000000);
    int margin = DrawerItem.dp(context, 8);
    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    params.setMargins(0, margin, 0, margin);
    view.setLayoutParams(params);
    return view;
  }
}
