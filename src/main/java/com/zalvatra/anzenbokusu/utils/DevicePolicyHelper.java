package com.zalvatra.anzenbokusu.utils;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.receiver.DPMReceiver;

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
}
