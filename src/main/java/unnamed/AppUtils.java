/*
 * Static helpers used across the app: account tier from the logged-in Bmob user, choice between
 * two lock screens, launcher component switching, text highlighting, file extension and icon
 * lookups, and intents for store, web and account pages. isFreeTier and isRestrictedUser both
 * derive from isVipUser, so changing its rule moves all three. The intent helpers that take a
 * Context add FLAG_ACTIVITY_NEW_TASK when that context is not an Activity. File type helpers go
 * through MimeTypeMap, so results follow the platform's extension table.
 */
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AccountPayActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityN;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.util.Locale;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;

/**
 * App-wide helpers (account level, launcher aliases, file types, links).
 */
public class AppUtils {

  /**
   * Only trackDisposable adds to this static bag, so it lives as long as the process.
   */
  private static final DisposableBag DISPOSABLES = new DisposableBag();

  public static boolean alwaysTrue() {
    return true;
  }

  /** Paid account: vip level 1+ with a valid account level of 3+. */
  public static boolean isVipUser() {
    // getCurrentUser gives null when no one is logged in, which counts as not VIP. Both levels
    // must pass: vip level 2 with account level 2 is still false.
    MyUser user = BmobUser.getCurrentUser(MyUser.class);
    return user != null && user.getVipLevel() >= 1 && user.getValidAccountLevel() >= 3;
  }

  public static boolean isFreeTier() {
    return !isVipUser();
  }

  /** Users who get no promotions (already paid). */
  public static boolean isRestrictedUser() {
    return isVipUser();
  }

  public static boolean isNightMode() {
    return PrefUtils.getBoolean("night_mode", false);
  }

  /** Unlock mode 0 is the gesture screen. */
  public static boolean isGestureUnlockMode() {
    // Any stored mode other than 0 makes launchLockScreen pick the number screen.
    return PrefUtils.getInt("unlock_mode", 0) == 0;
  }

  public static void launchLockScreen(Context context) {
    // A null context starts nothing.
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, isGestureUnlockMode() ? GesturePasswordActivityN.class
        : NumberPasswordActivityN.class);
    intent.putExtra("extra_return_to_running_activity", true);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /** Sends a back key from a worker thread (leaves the locked app). */
  public static void startSimulateBackThread() {
    // sendKeyDownUpSync waits for the event and may not be called on the main thread, hence the
    // worker; any failure, including a refused key injection, is logged and swallowed.
    new Thread(() -> {
      try {
        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
      } catch (Throwable e) {
        Logger.error("simulate back failed: " + e);
      }
    }).start();
  }

  public static String getSavedLoginName() {
    return FileUtils.getAccountName();
  }

  public static String getDeviceId() {
    return getDeviceId(App.getAppContext());
  }

  public static String getDeviceId(Context context) {
    // Since Android 8 this value differs per app signing key and per user.
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /** The common error text with the server's error code. */
  public static String getBmobCodeMessage(Context context, BmobException e) {
    // For message "timeout" and code 101 the result is error_common filled with "timeout",
    // followed by " (101)".
    return context.getString(com.zalvatra.anzenbokusu.R.string.error_common, e.getMessage()) + " ("
        + e.getErrorCode() + ")";
  }

  public static String getBmobErrorMessage(Context context, BmobException e) {
    return getBmobCodeMessage(context, e);
  }

  /**
   * Launcher entries: the normal one (the app's own alias of SplashActivity) and the fake one, the
   * number converter; the calculator's entry goes off, as its setting does.
   */
  public static void applyLauncherAliases(Context context, boolean normal, boolean fake) {
    PackageManager pm = context.getPackageManager();
    // The calculator entry is disabled on every call, whatever the flags; DONT_KILL_APP keeps the
    // process alive through the change.
    pm.setComponentEnabledSetting(FileUtils.calculatorEntry(context),
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    pm.setComponentEnabledSetting(FileUtils.appEntry(context),
        normal ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    applyFakeIconAlias(context, fake);
  }

  /** The fake launcher entry, which opens the number converter (FakeActivity). */
  public static void applyFakeIconAlias(Context context, boolean enabled) {
    // The component name is the package name plus ".fake"; it must exist in the manifest, or
    // PackageManager rejects the call with an exception.
    context.getPackageManager().setComponentEnabledSetting(
        new ComponentName(context, context.getPackageName() + ".fake"),
        enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
  }

  /** Colors every occurrence of part in text. */
  public static SpannableString highlightMatches(String text, String part, int color, int start,
      int flags) {
    SpannableString span = new SpannableString(text);
    // A null or empty part returns the text uncolored; an empty part would also make indexOf
    // return the same index forever.
    if (TextUtils.isEmpty(part)) {
      return span;
    }
    // A negative start is clamped to 0. For text "abab", part "ab", start 1, the first hit is at 2
    // and is colored 2 to 4; the next search from 4 finds none.
    int i = text.indexOf(part, Math.max(0, start));
    while (i >= 0) {
      // Flags 0 stands for SPAN_EXCLUSIVE_EXCLUSIVE.
      span.setSpan(new ForegroundColorSpan(color), i, i + part.length(),
          flags == 0 ? Spanned.SPAN_EXCLUSIVE_EXCLUSIVE : flags);
      // Resuming after the match skips overlaps: "aaa" with "aa" colors only 0 to 2.
      i = text.indexOf(part, i + part.length());
    }
    return span;
  }

  public static View getContentRootView(Activity activity) {
    return activity.findViewById(android.R.id.content);
  }

  public static void trackDisposable(Action disposable) {
    DISPOSABLES.add(disposable);
  }

  public static void openAccountPage(Context context) {
    Intent intent = new Intent(context, AccountPayActivity.class);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /** Opens this app's store page; a snackbar on the anchor if no store app handles it. */
  public static void openGooglePlayMarket(Activity activity, View anchor, boolean newTask,
      boolean finish) {
    // The market scheme needs a store app; without one startActivity throws, the catch only logs,
    // and the activity is not finished.
    Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + activity.getPackageName()));
    if (newTask) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      activity.startActivity(intent);
      if (finish) {
        activity.finish();
      }
    } catch (Exception e) {
      Logger.error("no market app: " + e);
    }
  }

  public static void openWebPage(Context context, String url) {
    // Any failure, including a null or unhandled url, is logged instead of thrown.
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    } catch (Exception e) {
      Logger.error("open url failed: " + e);
    }
  }

  public static void openPrivacyPolicy(Context context) {
    openWebPage(context, "https://docs.example/privacy_policy.md");
  }

  /** The first text for Chinese locales, the second otherwise. */
  public static String pickLocalizedText(String zh, String other) {
    // Only the language is compared, so zh_CN and zh_TW both get the first text.
    return "zh".equals(Locale.getDefault().getLanguage()) ? zh : other;
  }

  /** Lower-case extension without the dot, "" if none. */
  public static String getFileExtension(String path) {
    if (path == null) {
      return "";
    }
    // Only the last path segment is read, so a dot in a folder name is ignored: "/a.b/file" gives
    // "" and "/x/Photo.JPG" gives "jpg"; ".nomedia" gives "nomedia".
    String name = path.substring(path.lastIndexOf('/') + 1);
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
  }

  /** The suffix with its dot, hex-encoded so vault names carry no readable extension. */
  public static String getSuffixWithDot(String suffix) {
    if (TextUtils.isEmpty(suffix)) {
      return "";
    }
    String dotted = suffix.startsWith(".") ? suffix : "." + suffix;
    StringBuilder sb = new StringBuilder();
    // Each UTF-8 byte becomes two lower-case hex digits: "jpg" becomes ".jpg", bytes 2e 6a 70 67,
    // so "2e6a7067".
    for (byte b : dotted.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
      sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
    }
    return sb.toString();
  }

  private static String mimeOf(String suffix) {
    if (suffix == null) {
      return null;
    }
    // Takes the suffix with or without its dot, in any case; gives null for an unknown extension.
    String s = suffix.startsWith(".") ? suffix.substring(1) : suffix;
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(s.toLowerCase(Locale.ROOT));
  }

  public static boolean isImageFile(String suffix) {
    String mime = mimeOf(suffix);
    return mime != null && mime.startsWith("image/");
  }

  public static int getFileIconRes(String suffix) {
    return getFileIconResId(suffix);
  }

  /**
   * Picks a platform drawable by MIME group: "mp4" maps to video/mp4 and the play icon, an unknown
   * extension gets the help icon, and a known non-media type such as pdf gets the agenda icon.
   */
  public static int getFileIconResId(String suffix) {
    String mime = mimeOf(suffix);
    if (mime == null) {
      return android.R.drawable.ic_menu_help;
    }
    if (mime.startsWith("image/")) {
      return android.R.drawable.ic_menu_gallery;
    }
    if (mime.startsWith("video/")) {
      return android.R.drawable.ic_media_play;
    }
    if (mime.startsWith("audio/")) {
      return android.R.drawable.ic_lock_silent_mode_off;
    }
    return android.R.drawable.ic_menu_agenda;
  }

  public static int getSmallFileIconResId(String suffix) {
    return getFileIconResId(suffix);
  }
}
