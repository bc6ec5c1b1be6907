/*
 * Opens and closes the soft keyboard through InputMethodManager. Opening first makes the view
 * focusable and focused, then posts the show request to the view's queue so it runs later. Closing
 * uses the view's window token, and hideKeyboard falls back to the decor view when nothing has
 * focus. A null view is ignored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

  /** Focuses the view and opens the soft keyboard for it. */
  public static void showSoftInput(final View view) {
    if (view == null) {
      return;
    }
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.post(() -> {
      InputMethodManager imm = (InputMethodManager) view.getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
      }
    });
  }

  /**
   * Aliases: showKeyboard and showSoftKeyboard both just call showSoftInput.
   */
  public static void showKeyboard(View view) {
    showSoftInput(view);
  }

  public static void showSoftKeyboard(View view) {
    showSoftInput(view);
  }

  public static void hideSoftInput(View view) {
    if (view == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) view.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static void hideKeyboard(android.app.Activity activity) {
    View focus = activity.getCurrentFocus();
    hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
  }
}
