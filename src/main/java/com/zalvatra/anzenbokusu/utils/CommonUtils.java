/*
 * Gathers small helpers for the app-hide and account screens. They cover a click debounce,
 * pass-throughs to preferences, toasts and AppUtils, and a check whether hiding is possible. There
 * are also color brightness tests, clipboard and home-screen intents, opening pages in
 * WebViewActivity, and setting a view's background from a saved wallpaper file. The only state is
 * the last accepted click time, shared by every caller of isFastClick.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebViewActivity;

import cn.bmob.v3.exception.BmobException;
import io.reactivex.Scheduler;
import unnamed.AppUtils;
import unnamed.MainScheduler;

/**
 * Shared helpers of the app-hide and account screens.
 */
public class CommonUtils {

  private static final long FAST_CLICK_MS = 500L;
  /**
   * Zero until the first accepted click, which is why zero is treated as no previous click.
   */
  private static long lastClickTime;

  /** True when called again within 500 ms of the last accepted click. */
  public static synchronized boolean isFastClick() {
    // elapsedRealtime is monotonic, so changes to the wall clock do not move the window.
    long now = SystemClock.elapsedRealtime();
    // For example, clicks at 1000 and 1300 ms: the second returns true and lastClickTime stays
    // 1000, so a third click at 1600 ms is accepted.
    if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS) {
      return true;
    }
    lastClickTime = now;
    return false;
  }

  public static Scheduler mainThreadScheduler() {
    return MainScheduler.main();
  }

  public static int getInt(String key, int defValue) {
    return PrefUtils.getInt(key, defValue);
  }

  public static boolean isVip() {
    return AppUtils.isVipUser();
  }

  /**
   * Whether apps cannot be hidden here: neither device owner nor rooted. Shows a hint then.
   */
  public static boolean isBlocked(Activity activity) {
    // Either device-owner rights or root is enough; the toast shows only when both are missing.
    if (DevicePolicyHelper.isDeviceOwner(activity) || RootUtils.isDeviceRooted()) {
      return false;
    }
    ToastUtils.show(activity, activity.getString(com.zalvatra.anzenbokusu.R.string.error_device_owner));
    return true;
  }

  public static boolean isLightTheme() {
    return PrefUtils.getBoolean("color_light", false);
  }

  /** Perceived brightness of the color above the middle. */
  public static boolean isLight(int color) {
    // This is a weighted sum of 0–255 channels: white gives 255, pure red about 76 and pure green
    // about 150, so red counts as dark and green as light.
    double lum = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
    return lum >= 128;
  }

  /** Whether the picture's average color is light. */
  public static boolean isLight(Bitmap bitmap) {
    if (bitmap == null) {
      return false;
    }
    // Scaling to one filtered pixel approximates the picture's average color.
    return isLight(Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0));
  }

  public static String getImei(Context context) {
    return FileUtils.getImei(context);
  }

  public static String getErrorMessage(Context context, BmobException e) {
    return AppUtils.getBmobCodeMessage(context, e);
  }

  public static void showSnackbar(Activity activity, View anchor, String message) {
    ToastUtils.showSnackbar(activity, anchor, message);
  }

  public static void showLongSnackbar(Activity activity, View anchor, String message) {
    ToastUtils.showSnackbarLong(activity, anchor, message);
  }

  public static void showToast(String message) {
    ToastUtils.showToast(message);
  }

  /** A one-button notice with "don't show again"; skipped once notAgainKey is set. */
  public static void showPrompt(Activity activity, String message, String notAgainKey) {
    // Once the negative button has set the key, later calls return without a dialog.
    if (PrefUtils.getBoolean(notAgainKey, false)) {
      return;
    }
    new AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .setNegativeButton(com.zalvatra.anzenbokusu.R.string.not_notify_again,
            (dialog, which) -> PrefUtils.putBoolean(notAgainKey, true))
        .show();
  }

  public static void copyToClipboard(String text) {
    ClipboardManager cm = (ClipboardManager) App.getAppContext()
        .getSystemService(Context.CLIPBOARD_SERVICE);
    // With no clipboard service, the copy is skipped silently.
    if (cm != null) {
      cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
  }

  public static void goToHome(Activity activity) {
    if (activity == null) {
      return;
    }
    Intent home = new Intent(Intent.ACTION_MAIN);
    home.addCategory(Intent.CATEGORY_HOME);
    // NEW_TASK opens the home screen in its own task instead of stacking it on this activity's
    // task.
    home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(home);
  }

  /** Opens the localized page in the page viewer. */
  public static void openWebPage(Activity activity, String title, String zhUrl, String enUrl) {
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("extra_title", title);
    intent.putExtra("extra_url", AppUtils.pickLocalizedText(zhUrl, enUrl));
    activity.startActivity(intent);
  }

  public static void openUrl(Activity activity, String title, String zhUrl, String enUrl,
      boolean mockSpace) {
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("extra_title", title);
    intent.putExtra("extra_url", AppUtils.pickLocalizedText(zhUrl, enUrl));
    // Unlike openWebPage, this variant also passes the space flag to the page viewer.
    intent.putExtra("extra_mock_space_premium", mockSpace);
    activity.startActivity(intent);
  }

  private static Bitmap applyWallpaper(View view, String path) {
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    // decodeFile gives null for a missing or unreadable file, which leaves the background
    // unchanged and returns null; the bitmap is still returned when no view is given.
    if (bitmap != null && view != null) {
      view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }
    return bitmap;
  }

  public static Bitmap getBackgroundBitmap(View view) {
    return applyWallpaper(view, PathUtils.getHideWallpaperPath());
  }

  public static Bitmap getFakeBackgroundBitmap(View view) {
    return applyWallpaper(view, PathUtils.getBlackHoleWallpaperPath());
  }

  /**
   * Same as getBackgroundBitmap, with the bitmap dropped.
   */
  public static void setBackgroundDrawable(View view) {
    applyWallpaper(view, PathUtils.getHideWallpaperPath());
  }

  public static void setFakeBackgroundDrawable(View view) {
    applyWallpaper(view, PathUtils.getBlackHoleWallpaperPath());
  }
}
