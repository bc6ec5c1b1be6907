// Stand-in for Material Dialogs' com.afollestad.materialdialogs.util.DialogUtils.
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.content.res.TypedArray;

public class DialogUtils {
  private DialogUtils() {
  }

  /** The colours of an array resource (colour references or literal colours). */
  public static int[] getColorArray(Context context, int arrayRes) {
    if (arrayRes == 0) return null;
    TypedArray ta = context.getResources().obtainTypedArray(arrayRes);
    try {
      int[] colors = new int[ta.length()];
      for (int i = 0; i < ta.length(); i++) colors[i] = ta.getColor(i, 0);
      return colors;
    } finally {
      ta.recycle();
    }
  }

  /** True when the colour is dark enough to need light text on it. */
  public static boolean isColorDark(int color) {
    double darkness = 1 - (0.299 * android.graphics.Color.red(color) + 0.587 * android.graphics.Color.green(color)
        + 0.114 * android.graphics.Color.blue(color)) / 255;
    return darkness >= 0.5;
  }
}
