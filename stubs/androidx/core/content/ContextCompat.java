// Stand-in for androidx.core.content.ContextCompat: Context helpers, done with the platform calls.
package androidx.core.content;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;

import java.io.File;

/**
 * Each helper calls the Context method directly, without the AndroidX fallbacks for older API
 * levels, so a call such as startForegroundService or getDataDir needs a platform that has that
 * method.
 */
public class ContextCompat {
  protected ContextCompat() {
  }

  public static int getColor(Context context, int id) {
    return context.getColor(id);
  }

  public static ColorStateList getColorStateList(Context context, int id) {
    return context.getColorStateList(id);
  }

  public static Drawable getDrawable(Context context, int id) {
    return context.getDrawable(id);
  }

  public static int checkSelfPermission(Context context, String permission) {
    if (permission == null) {
      throw new NullPointerException("permission must be non-null");
    }
    return context.checkPermission(permission, Process.myPid(), Process.myUid());
  }

  public static boolean startActivities(Context context, Intent[] intents) {
    return startActivities(context, intents, null);
  }

  public static boolean startActivities(Context context, Intent[] intents, Bundle options) {
    context.startActivities(intents, options);
    return true;
  }

  public static void startActivity(Context context, Intent intent, Bundle options) {
    context.startActivity(intent, options);
  }

  public static void startForegroundService(Context context, Intent intent) {
    context.startForegroundService(intent);
  }

  public static File[] getExternalFilesDirs(Context context, String type) {
    return context.getExternalFilesDirs(type);
  }

  public static File[] getExternalCacheDirs(Context context) {
    return context.getExternalCacheDirs();
  }

  public static File getDataDir(Context context) {
    return context.getDataDir();
  }

  public static File getNoBackupFilesDir(Context context) {
    return context.getNoBackupFilesDir();
  }

  public static File getCodeCacheDir(Context context) {
    return context.getCodeCacheDir();
  }

  public static <T> T getSystemService(Context context, Class<T> serviceClass) {
    return context.getSystemService(serviceClass);
  }
}
