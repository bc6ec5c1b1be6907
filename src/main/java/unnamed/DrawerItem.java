/*
 * A selectable drawer page drawn as a row of icon and title. createView builds the views, and
 * bindView refreshes the title, icon, text colour and background for the selected state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Drawer entry with a title and an icon; selected, it shows its selected icon and tint.
 */
public class DrawerItem extends GuidePage {

  /**
   * A title given as a string resource or as text.
   */
  public static class Name {
    private final int res;
    private final String text;

    Name(int res, String text) {
      this.res = res;
      this.text = text;
    }

    public String getText(Context context) {
      // Literal text is used before the resource; with no text and a res of 0, the result is null.
      return text != null ? text : res != 0 ? context.getString(res) : null;
    }
  }

  protected Name name;
  protected Name description;
  protected int iconRes;
  protected Drawable icon;
  protected Drawable selectedIcon;
  protected int tint;
  protected boolean showArrow = true;
  ImageView iconView;
  TextView titleView;

  public Name getName() {
    return name;
  }

  @Override
  boolean isSelectable() {
    return true;
  }

  /**
   * Builds a row at least 48 dp high: a 24 dp icon, then a title that fills the remaining width
   * after 32 dp of padding. bindView does nothing until this has run.
   */
  @Override
  View createView(Context context) {
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setGravity(Gravity.CENTER_VERTICAL);
    int pad = dp(context, 16);
    row.setPadding(pad, 0, pad, 0);
    row.setMinimumHeight(dp(context, 48));
    iconView = new ImageView(context);
    row.addView(iconView, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
    titleView = new TextView(context);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    titleView.setPadding(dp(context, 32), 0, 0, 0);
    row.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    view = row;
    return row;
  }

  @Override
  void bindView(Context context, boolean selected) {
    if (view == null) {
      return;
    }
    titleView.setText(name == null ? null : name.getText(context));
    // The selected icon is used only when selected and set; otherwise icon, then the iconRes
    // resource, then none. For example, an unselected item with only iconRes loads that resource.
    Drawable drawable = selected && selectedIcon != null ? selectedIcon
        : icon != null ? icon : iconRes != 0 ? context.getResources().getDrawable(iconRes) : null;
    iconView.setImageDrawable(drawable);
    // A tint of 0 counts as unset, so the title stays grey when selected unless a tint was given.
    titleView.setTextColor(selected && tint != 0 ? tint : Color.GRAY);
    view.setBackgroundColor(selected ? 0x14000000 : Color.TRANSPARENT);
  }

  static Drawable toDrawable(Context context, Bitmap bitmap) {
    return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
  }

  static int dp(Context context, int dp) {
    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which
    // becomes 5.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
