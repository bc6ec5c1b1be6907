// Stand-in for Material Dialogs' com.afollestad.materialdialogs.internal.MDButton: a flat text button.
package com.afollestad.materialdialogs.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Lacks the library button's stacked mode and selector setters.
 */
public class MDButton extends TextView {
  public MDButton(Context context) {
    this(context, null);
  }

  public MDButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    int pad = (int) (12 * getResources().getDisplayMetrics().density);
    setPadding(pad, pad, pad, pad);
    setGravity(Gravity.CENTER);
    setAllCaps(true);
    setClickable(true);
    setFocusable(true);
  }
}
