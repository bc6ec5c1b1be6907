package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the app's open activities so they can all be closed at once. */
public class ActivityLifecycleHelper {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void registerActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void unregisterActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity. */
    public static synchronized void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
