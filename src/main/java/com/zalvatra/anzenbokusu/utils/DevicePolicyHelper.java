package com.zalvatra.anzenbokusu.utils;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.receiver.DPMReceiver;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppsChangedEvent;

/**
 * Device-owner queries used for hiding apps.
 */
public class DevicePolicyHelper {

    public static boolean isDeviceOwner(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isDeviceOwnerApp(context.getPackageName());
    }

    /**
     * Whether the package is hidden through the device-owner admin; false when the app is not the
     * device owner.
     */
    public static boolean isAppHidden(String packageName) {
        Context context = App.getAppContext();
        if (!isDeviceOwner(context)) {
            return false;
        }
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm.isApplicationHidden(new ComponentName(context, DPMReceiver.class), packageName);
    }

    /** Hides or shows the package through the device-owner admin; false when not device owner. */
    public static boolean setAppHidden(String packageName, boolean hidden) {
        Context context = App.getAppContext();
        if (!isDeviceOwner(context)) {
            return false;
        }
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm.setApplicationHidden(new ComponentName(context, DPMReceiver.class), packageName, hidden);
    }

    /** Whether the package is now hidden: by the admin in device-owner mode, else disabled/hidden by pm. */
    public static boolean shouldHideApp(boolean deviceOwner, String packageName) {
        return deviceOwner ? isAppHidden(packageName) : !isAppVisible(packageName);
    }

    /** Whether the package is now visible again (the opposite check of shouldHideApp). */
    public static boolean shouldShowApp(boolean deviceOwner, String packageName) {
        return deviceOwner ? !isAppHidden(packageName) : isAppVisible(packageName);
    }

    /**
     * Enables (or disables) the package: through the admin in device-owner mode, else with pm as
     * root. Returns whether the package is now in the asked state.
     */
    public static boolean setAppEnabled(boolean enabled, String packageName) {
        boolean deviceOwner = isDeviceOwner(App.getAppContext());
        if (deviceOwner) {
            setAppHidden(packageName, !enabled);
        } else if (enabled != isAppVisible(packageName)) {
            CommandUtils.CommandResult result = CommandUtils.execute(
                    (enabled ? "pm enable " : "pm disable ") + packageName, true);
            return enabled ? FileUtils.isUnhideSuccess(result) : FileUtils.isHideSuccess(result);
        }
        return enabled ? shouldShowApp(deviceOwner, packageName) : shouldHideApp(deviceOwner, packageName);
    }

    private static boolean isAppVisible(String packageName) {
        try {
            android.content.pm.ApplicationInfo info = App.getAppContext().getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // a pm-hidden package is reported as not installed
            return false;
        }
    }

    /** Tells the hidden-app lists that the hidden state of apps changed, so they reload. */
    public static void refreshAppState(Context context) {
        EventBus.getDefault().post(new AppsChangedEvent());
    }
}
