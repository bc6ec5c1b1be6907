package unnamed;

import android.widget.CompoundButton;

/**
 * Told when the switch of a drawer switch entry changes.
 */
public interface SwitchListener {
  void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked);
}
