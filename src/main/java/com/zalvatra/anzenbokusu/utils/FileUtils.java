package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * File and account helpers.
 */
public class FileUtils {

    /**
     * The key that scopes the local rows: the signed-in account name, else the pattern, else the
     * PIN.
     */
    public static String getAccountName() {
        String account = PrefUtils.getString("account_name", "");
        if (!TextUtils.isEmpty(account)) {
            return account;
        }
        String gesture = PrefUtils.getString("gesture_password", "");
        if (!TextUtils.isEmpty(gesture)) {
            return gesture;
        }
        return PrefUtils.getString("number_password", "");
    }

    /**
     * The device's id (Settings.Secure.ANDROID_ID).
     */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
