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

    /** pm hide/disable worked: exit 0 and pm reports the disabled or hidden state. */
    public static boolean isHideSuccess(CommandUtils.CommandResult result) {
        return result != null && result.result == 0 && result.successMsg != null
                && (result.successMsg.contains("new state: disabled")
                || result.successMsg.contains("hidden state: true"));
    }

    /** pm unhide/enable worked: exit 0 and pm reports the enabled or visible state. */
    public static boolean isUnhideSuccess(CommandUtils.CommandResult result) {
        return result != null && result.result == 0 && result.successMsg != null
                && (result.successMsg.contains("new state: enabled")
                || result.successMsg.contains("hidden state: false"));
    }

    /** Inverse of AppUtils.getSuffixWithDot: the dotted suffix, "" for a token that is not one. */
    public static String decodeSuffix(String token) {
        if (token == null || token.isEmpty() || token.length() % 2 != 0) {
            return "";
        }
        byte[] bytes = new byte[token.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(token.charAt(2 * i), 16);
            int lo = Character.digit(token.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return "";
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        String suffix = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        return suffix.startsWith(".") ? suffix : "";
    }
}
