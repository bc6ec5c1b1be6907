package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Drawer entry whose icon and icon colour can be changed after the drawer is built (then
 * GuideHelper.updateItem shows the change).
 */
public class MenuDrawerItem extends DrawerItem {

  /**
   * Colour of the entry while selected (the selected icon is tinted by the caller).
   */
  public MenuDrawerItem setIconColor(int color) {
    this.tint = color;
    return this;
  }

  /**
   * The icon shown while the entry is selected.
   */
  public MenuDrawerItem setIcon(Drawable icon) {
    this.selectedIcon = icon;
    return this;
  }
}
