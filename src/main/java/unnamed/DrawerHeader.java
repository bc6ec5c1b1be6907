/*
 * Builds the drawer header view once, on the first getView, from its fields: a 160 dp background
 * image under a padded column holding a 56 dp picture and two white text lines. Only the first
 * profile is shown, and only when it is a ProfileItem. The whole header is one click target that
 * reports that profile to the listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.R;

/**
 * Header of the side drawer: a background with the account's picture, name and status. The
 * views carry the material_drawer_account_header_* ids the screen looks up.
 */
public class DrawerHeader {
  Activity activity;
  boolean cancelable;
  boolean canceledOnTouchOutside;
  Drawable background;
  HeaderProfile[] profiles;
  HeaderBuilder.OnItemClickListener listener;
  private View view;

  /**
   * The view is built on the first call and cached, so fields changed later do not reach the
   * returned view.
   */
  View getView() {
    if (view == null) {
      view = createView();
    }
    return view;
  }

  private View createView() {
    FrameLayout root = new FrameLayout(activity);
    int height = DrawerItem.dp(activity, 160);
    ImageView backgroundView = new ImageView(activity);
    backgroundView.setId(R.id.material_drawer_account_header_background);
    backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    backgroundView.setImageDrawable(background);
    root.addView(backgroundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

    LinearLayout column = new LinearLayout(activity);
    column.setOrientation(LinearLayout.VERTICAL);
    int pad = DrawerItem.dp(activity, 16);
    column.setPadding(pad, pad, pad, pad);
    ImageView current = new ImageView(activity);
    current.setId(R.id.material_drawer_account_header_current);
    column.addView(current, new LinearLayout.LayoutParams(DrawerItem.dp(activity, 56), DrawerItem.dp(activity, 56)));
    TextView name = new TextView(activity);
    name.setId(R.id.material_drawer_account_header_name);
    name.setTextColor(0xFFFFFFFF);
    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    column.addView(name);
    TextView email = new TextView(activity);
    email.setId(R.id.material_drawer_account_header_email);
    email.setTextColor(0xFFFFFFFF);
    email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    column.addView(email);
    root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));

    // A first entry of any other type, or an empty or null array, leaves the picture and both
    // texts blank, and a click then reports null.
    final ProfileItem profile = profiles != null && profiles.length > 0 && profiles[0] instanceof ProfileItem
        ? (ProfileItem) profiles[0] : null;
    if (profile != null) {
      name.setText(profile.name == null ? null : profile.name.getText(activity));
      email.setText(profile.description == null ? null : profile.description.getText(activity));
      // A bitmap is used in preference to the icon drawable.
      if (profile.bitmap != null) {
        current.setImageBitmap(profile.bitmap);
      } else {
        current.setImageDrawable(profile.icon);
      }
    }
    // The listener field is read at click time, so it may be set after the view is built. The
    // profile is the one captured when the view was built.
    root.setOnClickListener(v -> {
      if (listener != null) {
        listener.onItemClick(v, profile, true);
      }
    });
    return root;
  }
}
