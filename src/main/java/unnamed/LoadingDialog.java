/*
 * Holds at most one non-cancelable ProgressDialog. show first dismisses any earlier dialog and
 * stops there if the activity is finishing. dismiss always clears the reference, so it can be
 * called any number of times.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A "please wait" spinner over an activity.
 */
public class LoadingDialog {

    private ProgressDialog dialog;

    public void show(Activity activity, String message) {
        dismiss();
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showDefault(Activity activity) {
        show(activity, "...");
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
