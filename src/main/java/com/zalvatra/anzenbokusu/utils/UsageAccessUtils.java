/*
 * Checks whether the app can read usage statistics and, if not, sends the user to the system
 * usage-access settings. The check needs both a settings screen that resolves and a non-empty
 * stats query; showUsageAccessDialog offers the jump to that screen.
 */
package com.zalvatra.anzenbokusu.utils;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;

import java.util.List;

public class UsageAccessUtils {


    /**
     * Returns true only when a usage access settings screen exists and the stats query gives back
     * at least one entry, that is when usage access is granted.
     */
    public static boolean hasUsageAccess() {
        return isUsageAccessSettingsAvailable() && !isUsageStatsEmpty();
    }

    /**
     * 查询全部使用记录。如果列表为空，则返回true。
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isUsageStatsEmpty() {
        long time = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) App.getAppContext()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> statsList = null;
        if (usageStatsManager != null) {
            // The window runs from epoch 0 to now so any recorded usage counts; without usage
            // access the query comes back empty, which is why emptiness stands for no access.
            statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, time);
        }

        // A missing service leaves statsList null, which also reads as empty.
        return statsList == null || statsList.isEmpty();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isUsageAccessSettingsAvailable() {
        PackageManager packageManager = App.getAppContext().getPackageManager();
        // True when at least one activity answers the usage access settings action under default
        // matching.
        return packageManager.queryIntentActivities(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void openUsageAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK lets the screen open from a context that is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showUsageAccessDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.usagestat_needed_title);
        builder.setMessage(R.string.usagestat_needed_message);
        builder.setPositiveButton(R.string.go_ahead, (dialog, which) -> openUsageAccessSettings(context));
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
