/*
 * Shows user messages as Android Toasts, whatever the helper is called. Every public method passes
 * either the caller's context or the application context into the private toast(), and only
 * showLong and showSnackbarLong use the long duration. The resource-id forms resolve their string
 * first, on the calling thread.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.zalvatra.anzenbokusu.App;

/**
 * Short messages for the user. Every message helper name (toast, hint, prompt and snackbar forms)
 * shows a Toast on the application context; an anchor view is not needed for that. Calls from a
 * background thread are posted to the main thread.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void toast(Context context, CharSequence message, int duration) {
        // A null context falls back to the application context; otherwise the caller's application
        // context is used, so the toast and any posted lambda hold no Activity.
        final Context appContext = context == null ? App.getAppContext() : context.getApplicationContext();
        // Toast.makeText needs a thread with a Looper, so calls made off the main thread are
        // posted instead of shown at once, and the posted toast appears after the caller has
        // returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(appContext, message, duration).show());
        }
    }

    /**
     * All the context-free forms use App.getAppContext() and the short duration.
     */
    public static void show(CharSequence message) {
        toast(App.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence message) {
        toast(App.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence message) {
        toast(App.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showSnackbar(CharSequence message) {
        toast(App.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * The only context-free form that uses Toast.LENGTH_LONG.
     */
    public static void showLong(CharSequence message) {
        toast(App.getAppContext(), message, Toast.LENGTH_LONG);
    }

    public static void showToast(CharSequence message) {
        toast(App.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(CharSequence message) {
        toast(App.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * getString runs on the calling thread before any post, so an unknown id throws there rather
     * than on the main thread.
     */
    public static void show(int resId) {
        toast(App.getAppContext(), App.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showHint(int resId) {
        toast(App.getAppContext(), App.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        toast(App.getAppContext(), App.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showRes(int resId) {
        toast(App.getAppContext(), App.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortRes(int resId) {
        toast(App.getAppContext(), App.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int resId) {
        toast(App.getAppContext(), App.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * The context forms take any context, including null, since toast() turns it into an
     * application context.
     */
    public static void show(Context context, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * From here down, each form takes an anchor view and passes only the context and the message
     * on.
     */
    public static void show(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showAlert(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showDialog(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showErrorSnackbar(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showSnackbar(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The one anchor form that shows its toast for Toast.LENGTH_LONG.
     */
    public static void showSnackbarLong(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    public static void showSnackbarMessage(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showWarningSnackbar(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the same short toast as the other anchor forms.
     */
    public static void showWithComponent(Context context, View anchor, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }
}
