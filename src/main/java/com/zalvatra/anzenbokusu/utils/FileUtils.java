package com.zalvatra.anzenbokusu.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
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
     * Launcher entries: the app's own, or, when calculator is set, the calculator's; the fake
     * entry goes off, so one entry is left.
     */
    public static void setLauncherIcon(Context context, boolean calculator) {
        unnamed.AppUtils.applyLauncherAliases(context, !calculator, false);
        if (calculator) {
            context.getPackageManager().setComponentEnabledSetting(calculatorEntry(context),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /** The app's own launcher entry: the alias of SplashActivity that holds the launcher filter. */
    public static ComponentName appEntry(Context context) {
        return new ComponentName(context, context.getPackageName() + ".launcher");
    }

    /**
     * The calculator's launcher entry: the alias of the icon chosen in the disguise settings
     * ("calculator_icon": 0 is ".calculator", n is ".calculator" + n).
     */
    public static ComponentName calculatorEntry(Context context) {
        int icon = PrefUtils.getInt("calculator_icon", 0);
        return new ComponentName(context, context.getPackageName() + ".calculator" + (icon == 0 ? "" : String.valueOf(icon)));
    }

    /**
     * The device's id (Settings.Secure.ANDROID_ID).
     */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Asks the user to rate the app; "rate" opens the store page (anchor gets the store's error
     * snackbar) and records gave_reputation. freeUser tells whether the caller's account is below
     * VIP level 1; the dialog is the same for both. finish closes the activity after the store
     * opens.
     */
    public static void showReputationDialog(android.app.Activity activity, android.view.View anchor,
                                            boolean freeUser, boolean finish) {
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(com.zalvatra.anzenbokusu.R.string.rate_pivacysafe)
                .setMessage(com.zalvatra.anzenbokusu.R.string.rate_us_msg)
                .setPositiveButton(com.zalvatra.anzenbokusu.R.string.to_rate, (dialog, which) -> {
                    PrefUtils.putBoolean("gave_reputation", true);
                    unnamed.AppUtils.openGooglePlayMarket(activity, anchor, false, finish);
                })
                .setNegativeButton(com.zalvatra.anzenbokusu.R.string.cancel, null)
                .show();
    }

    /**
     * Called from onDestroy: drops the input method manager's references to the finishing
     * activity's views (mCurRootView, mServedView, mNextServedView), which would otherwise keep the
     * activity alive after an edit field had the keyboard.
     */
    public static void cleanUp(android.app.Activity activity) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                java.lang.reflect.Field field = android.view.inputmethod.InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof android.view.View
                        && ((android.view.View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                unnamed.Logger.w(t.toString());
            }
        }
    }

    /** Colours the activity's status bar (Android 5.0 and later). */
    public static void setStatusBarColor(android.app.Activity activity, int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Offers to share the app: a chooser with the app name and its store link. The anchor gets a
     * snackbar when no app can take the text.
     */
    public static void showShareDialog(android.app.Activity activity, android.view.View anchor) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                activity.getString(com.zalvatra.anzenbokusu.R.string.app_name));
        intent.putExtra(android.content.Intent.EXTRA_TEXT,
                activity.getString(com.zalvatra.anzenbokusu.R.string.app_name)
                        + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        try {
            activity.startActivity(android.content.Intent.createChooser(intent, null));
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.showSnackbar(activity, anchor, e.toString());
        }
    }

    /**
     * Puts the unlock-screen wallpaper chosen in UnlockThemeActivity on the view, by the stored
     * "wallpaper_type": 1 the bundled drawable named "wallpaper_name", 2 the picked image at
     * "wallpaper_path", 3 the colour "wallpaper_color"; 0 (or a missing picture/drawable) the
     * colour "primary_color", defaulting to theme_color_primary.
     */
    public static void applyBackground(android.view.View view) {
        if (view == null) {
            return;
        }
        android.content.Context context = view.getContext();
        int defaultColor = PrefUtils.getInt("primary_color",
                context.getResources().getColor(com.zalvatra.anzenbokusu.R.color.theme_color_primary));
        switch (PrefUtils.getInt("wallpaper_type", 0)) {
            case 1: {
                int resId = context.getResources().getIdentifier(
                        PrefUtils.getString("wallpaper_name", "wallpaper_1"), "drawable", context.getPackageName());
                if (resId != 0) {
                    view.setBackgroundResource(resId);
                    return;
                }
                break;
            }
            case 2: {
                android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(
                        PrefUtils.getString("wallpaper_path", PathUtils.getCustomWallpaperPath()));
                if (bitmap != null) {
                    view.setBackground(new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap));
                    return;
                }
                break;
            }
            case 3:
                view.setBackgroundColor(PrefUtils.getInt("wallpaper_color", defaultColor));
                return;
            default:
                break;
        }
        view.setBackgroundColor(defaultColor);
    }

    /** No unlock screen is due: no password set, or unlocking is switched off. */
    public static boolean isLockDisabled() {
        return !PrefUtils.getBoolean("unlock", false) || !PrefUtils.getBoolean("open_unlock", true);
    }

    /** The bundled folder cover for the cover file's suffix (dark theme). */
    public static int getCoverResId(String suffix) {
        if (suffix == null || suffix.isEmpty()) {
            return com.zalvatra.anzenbokusu.R.drawable.ic_cover_default;
        }
        String ext = suffix.startsWith(".") ? suffix.substring(1) : suffix;
        String mime = android.webkit.MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(ext.toLowerCase(java.util.Locale.ROOT));
        if (mime != null && mime.startsWith("video/")) {
            return com.zalvatra.anzenbokusu.R.drawable.ic_cover_video;
        }
        if (mime != null && mime.startsWith("image/")) {
            return com.zalvatra.anzenbokusu.R.drawable.ic_cover_default;
        }
        return com.zalvatra.anzenbokusu.R.drawable.ic_cover_file;
    }

    /** The light-theme cover; the app bundles one cover set for both themes. */
    public static int getCoverResIdAlt(String suffix) {
        return getCoverResId(suffix);
    }

    /**
     * Vault type of a file path or suffix: 1 picture, 2 video, 3 audio, 0 document, 7 other
     * (the type folders of PathUtils).
     */
    public static int getFileType(String pathOrSuffix) {
        if (pathOrSuffix == null) {
            return 7;
        }
        String name = pathOrSuffix.substring(pathOrSuffix.lastIndexOf('/') + 1);
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
        String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            return 7;
        }
        if (mime.startsWith("image/")) {
            return 1;
        }
        if (mime.startsWith("video/")) {
            return 2;
        }
        if (mime.startsWith("audio/")) {
            return 3;
        }
        if (mime.startsWith("text/") || mime.startsWith("application/pdf")
                || mime.contains("msword") || mime.contains("officedocument")
                || mime.contains("ms-excel") || mime.contains("ms-powerpoint")) {
            return 0;
        }
        return 7;
    }

    /** Copies src to dst (parent folders created); false on failure. */
    public static boolean copyFile(String src, String dst) {
        java.io.File out = new java.io.File(dst);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (java.io.InputStream in = new java.io.FileInputStream(src);
             java.io.OutputStream os = new java.io.FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            unnamed.Logger.e("copy failed: " + e);
            out.delete();
            return false;
        }
    }

    /** Removes the file at path, or everything inside the folder at path. */
    public static void clearDir(String path) {
        java.io.File f = new java.io.File(path);
        if (f.isDirectory()) {
            java.io.File[] children = f.listFiles();
            if (children != null) {
                for (java.io.File child : children) {
                    deleteFile(child.getPath());
                }
            }
        } else {
            f.delete();
        }
    }

    /** Deletes a file or a folder with its contents; true when nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        java.io.File f = new java.io.File(path);
        if (f.isDirectory()) {
            java.io.File[] children = f.listFiles();
            if (children != null) {
                for (java.io.File child : children) {
                    deleteFile(child.getPath());
                }
            }
        }
        return f.delete() || !f.exists();
    }

    /** A stored rotate value (quarter turns, 0..3) in degrees. */
    public static float getRotation(int rotate) {
        return (rotate % 4) * 90f;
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

    /** Applies the stored day/night mode before a screen is created. */
    public static void init() {
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(unnamed.AppUtils.isNightMode()
                ? androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
                : androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** Creates the folders the vault keeps its files in: one per file type and the intruder photos. */
    public static void prepare() {
        for (int type : new int[]{0, 1, 2, 3, 7}) {
            new java.io.File(PathUtils.getTypeDirPath(type)).mkdirs();
        }
        new java.io.File(PathUtils.getIntruderDir()).mkdirs();
    }

    /** A code the calculator can unlock with: digits only. */
    public static boolean isValidCode(String code) {
        return !TextUtils.isEmpty(code) && TextUtils.isDigitsOnly(code);
    }
}
