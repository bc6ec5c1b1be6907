package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Builds the drawer header: background and the account profile, with a click listener.
 */
public class HeaderBuilder {

  /**
   * Told when the header's account is tapped; current is true for the shown account.
   */
  public interface OnItemClickListener {
    boolean onItemClick(View view, DrawerItem item, boolean current);
  }

  private final DrawerHeader header = new DrawerHeader();

  public HeaderBuilder setContext(Activity activity) {
    header.activity = activity;
    return this;
  }

  public HeaderBuilder setCancelable(boolean cancelable) {
    header.cancelable = cancelable;
    return this;
  }

  public HeaderBuilder setCanceledOnTouchOutside(boolean cancel) {
    header.canceledOnTouchOutside = cancel;
    return this;
  }

  public HeaderBuilder setHeaderBackground(Drawable background) {
    header.background = background;
    return this;
  }

  public HeaderBuilder setItems(HeaderProfile[] profiles) {
    header.profiles = profiles;
    return this;
  }

  public HeaderBuilder setOnItemClick(OnItemClickListener listener) {
    header.listener = listener;
    return this;
  }

  public DrawerHeader build() {
    return header;
  }
}
