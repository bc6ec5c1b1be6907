// Stand-in for rey5137 Material's com.rey.material.widget.RadioButton (AAR-only): a plain RadioButton.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RadioButton extends android.widget.RadioButton {
  public RadioButton(Context context) {
    super(context);
  }

  public RadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** Sets the checked state without the transition animation the library would run. */
  public void setCheckedImmediately(boolean checked) {
    setChecked(checked);
  }
}
