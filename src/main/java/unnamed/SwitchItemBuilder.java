/*
 * A DrawerItem set up through chained setters, whose createView adds a Switch to the row the base
 * class builds. The checked field follows the switch in both directions. A tap anywhere on the row
 * toggles the switch, which updates checked and then calls the listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

/**
 * Drawer entry with a switch at its end; a tap on the row toggles it.
 */
public class SwitchItemBuilder extends DrawerItem {
  private boolean checked;
  private SwitchListener listener;
  private Switch switchView;

  public SwitchItemBuilder setTitle(int titleRes) {
    this.name = new Name(titleRes, null);
    return this;
  }

  public SwitchItemBuilder setIconRes(int iconRes) {
    this.iconRes = iconRes;
    return this;
  }

  public SwitchItemBuilder setChecked(boolean checked) {
    this.checked = checked;
    // Before createView runs there is no switch yet, so only the field is stored and createView
    // applies it later.
    if (switchView != null) {
      switchView.setChecked(checked);
    }
    return this;
  }

  public SwitchItemBuilder setOnCheckedChangeListener(SwitchListener listener) {
    this.listener = listener;
    return this;
  }

  public SwitchItemBuilder setShowArrow(boolean showArrow) {
    this.showArrow = showArrow;
    return this;
  }

  @Override
  boolean isSelectable() {
    return false;
  }

  @Override
  View createView(Context context) {
    // The cast requires the base row to be a LinearLayout; the switch is appended as its last
    // child.
    LinearLayout row = (LinearLayout) super.createView(context);
    switchView = new Switch(context);
    switchView.setChecked(checked);
    switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
      checked = isChecked;
      if (listener != null) {
        listener.onSwitchChanged(this, buttonView, isChecked);
      }
    });
    row.addView(switchView);
    row.setOnClickListener(v -> switchView.toggle());
    return row;
  }
}
