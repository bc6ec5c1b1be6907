/*
 * Wraps an activity so callers can obtain it either as a general context or as the activity
 * itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class ActivityWrapper {
    private Activity activity;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return this.activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
