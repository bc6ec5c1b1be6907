/*
 * Fluent setters fill the inherited drawer-entry fields and return the same builder, so calls
 * chain. setTitle keeps only a resource id for the name. setTint and setSelectedIcon write the
 * same fields as MenuDrawerItem's setIconColor and setIcon.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Builds a drawer page/action entry.
 */
public class ItemBuilder extends MenuDrawerItem {

  public ItemBuilder setId(long id) {
    this.id = id;
    return this;
  }

  public ItemBuilder setTitle(int titleRes) {
    this.name = new Name(titleRes, null);
    return this;
  }

  public ItemBuilder setIconRes(int iconRes) {
    this.iconRes = iconRes;
    return this;
  }

  /**
   * Title colour while selected.
   */
  public ItemBuilder setTint(int color) {
    this.tint = color;
    return this;
  }

  public ItemBuilder setSelectedIcon(Drawable icon) {
    this.selectedIcon = icon;
    return this;
  }

  public ItemBuilder setShowArrow(boolean showArrow) {
    this.showArrow = showArrow;
    return this;
  }
}
