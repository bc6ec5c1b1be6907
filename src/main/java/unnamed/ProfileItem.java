/*
 * Drawer-header profile built in chained setters. The title and subtitle each take either a
 * resource id or literal text, and the picture is either a Drawable or a Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * The account of the drawer header: title (name), subtitle (status) and picture.
 */
public class ProfileItem extends DrawerItem implements HeaderProfile {
  /**
   * Kept apart from the inherited icon, so setIcon(Bitmap) leaves a Drawable set earlier in place.
   */
  Bitmap bitmap;

  public ProfileItem setTitle(int titleRes) {
    // A resource title is stored with null text, and a text title with 0 as its id.
    this.name = new Name(titleRes, null);
    return this;
  }

  public ProfileItem setTitle(String title) {
    this.name = new Name(0, title);
    return this;
  }

  public ProfileItem setSubtitle(int subtitleRes) {
    this.description = new Name(subtitleRes, null);
    return this;
  }

  public ProfileItem setSubtitle(String subtitle) {
    this.description = new Name(0, subtitle);
    return this;
  }

  public ProfileItem setIcon(Drawable icon) {
    this.icon = icon;
    return this;
  }

  public ProfileItem setIcon(Bitmap bitmap) {
    this.bitmap = bitmap;
    return this;
  }
}
