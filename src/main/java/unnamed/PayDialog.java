/*
 * Shows a confirm dialog that cannot be cancelled and calls an optional listener for whichever
 * button was pressed.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A two-button question dialog whose buttons call View click listeners.
 */
public class PayDialog {

    public static void showConfirm(String title, String msg, String negText, String posText,
                                   View.OnClickListener negListener, View.OnClickListener posListener,
                                   Activity activity) {
        // A finishing activity can no longer show a window, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        // The buttons start with null listeners, and their real handlers are attached after show.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(negText, null)
                .setPositiveButton(posText, null)
                .create();
        // AlertDialog creates its buttons only once shown, so getButton has to come after this
        // call.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            // The dialog closes before the listener runs, so the listener can open another dialog
            // without stacking it over this one.
            dialog.dismiss();
            if (negListener != null) {
                negListener.onClick(v);
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (posListener != null) {
                posListener.onClick(v);
            }
        });
    }
}
