/*
 * Wraps the application's default SharedPreferences with typed readers and writers, and each call
 * fetches the store anew through App's context, so the application context must exist before any
 * use. Writers go through apply(), which changes the values in memory at once and writes the file
 * in the background. The generic get and put choose the typed call from the runtime type of the
 * value.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.zalvatra.anzenbokusu.App;

/**
 * The one preference store of the app: every preference helper name reads and writes the
 * application's default SharedPreferences through this class.
 */
public class PrefUtils {

    /**
     * Looked up on every call rather than held in a field.
     */
    private static SharedPreferences prefs() {
        Context context = App.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Colors are kept as plain int preferences, so a color and an int under the same key are the
     * same value.
     */
    public static int getColor(String key, int defColor) {
        return getInt(key, defColor);
    }

    /**
     * Reads the value with the type of the default. A null default reads a string.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        // The default picks the getter: get("k", 0) reads an int, get("k", 0L) a long, and a null
        // or String default reads a string; SharedPreferences throws ClassCastException when the
        // key holds a value of another type.
        SharedPreferences sp = prefs();
        Object value;
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            value = sp.getString(key, (String) defValue);
        }
        return (T) value;
    }

    /**
     * Stores the value under its own type: Boolean, Integer, Long, Float, else its string form.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other object is stored as its toString() text, and a null value goes to
            // putString as null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Shows the message as a toast through ToastUtils; the view is passed along but is not used
     * there.
     */
    public static void showMessage(Activity activity, View view, String message) {
        ToastUtils.showMessage(activity, view, message);
    }
}
