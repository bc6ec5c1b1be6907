package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.DataManager;
import unnamed.Logger;

/**
 * Installed apps with their index letters, and this app's version.
 */
public class RankLetterUtils {

  /** "A".."Z" for a name starting with a Latin letter, "#" otherwise. */
  public static String getRankLetter(String name) {
    if (name == null || name.trim().isEmpty()) {
      return "#";
    }
    char c = name.trim().toUpperCase(Locale.ROOT).charAt(0);
    return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
  }

  /** Every app with a launcher entry except this one. */
  public static List<AppInfo> getAllApps() {
    List<AppInfo> apps = getFilteredApps(false, false);
    apps.addAll(getFilteredApps(true, false));
    Collections.sort(apps, new NameComparator());
    Collections.sort(apps, new LockedFirstComparator());
    return apps;
  }

  /**
   * Launchable apps of one tab: system apps when system is set, the others when not (the two tabs
   * of the hide and lock lists). The hide lists (ignoreDisabled) leave out disabled apps; the lock
   * lists tick the apps that have a LockApp row. Locked apps first, then by rank letter and name.
   */
  public static List<AppInfo> getFilteredApps(boolean system, boolean ignoreDisabled) {
    Context context = App.getAppContext();
    PackageManager pm = context.getPackageManager();
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    List<AppInfo> apps = new ArrayList<>();
    List<String> seen = new ArrayList<>();
    List<String> locked = new ArrayList<>();
    if (!ignoreDisabled) {
      for (LockApp lockApp : DataManager.getInstance().getLockApps()) {
        locked.add(lockApp.getPackageName());
      }
    }
    for (ResolveInfo ri : pm.queryIntentActivities(launcher, PackageManager.MATCH_DISABLED_COMPONENTS)) {
      ApplicationInfo info = ri.activityInfo.applicationInfo;
      if (info == null || context.getPackageName().equals(info.packageName)
          || seen.contains(info.packageName)) {
        continue;
      }
      if (system != ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
        continue;
      }
      if (ignoreDisabled && !info.enabled) {
        continue;
      }
      seen.add(info.packageName);
      String name = String.valueOf(info.loadLabel(pm));
      AppInfo app = new AppInfo(info, name, getRankLetter(name));
      app.setAppDrawable(info.loadIcon(pm));
      app.setChecked(locked.contains(info.packageName));
      apps.add(app);
    }
    Collections.sort(apps, new NameComparator());
    Collections.sort(apps, new LockedFirstComparator());
    return apps;
  }

  public static int getVersionCode() {
    PackageInfo info = packageInfo();
    return info == null ? 0 : info.versionCode;
  }

  public static String getVersionName() {
    PackageInfo info = packageInfo();
    return info == null || info.versionName == null ? "" : info.versionName;
  }

  private static PackageInfo packageInfo() {
    Context context = App.getAppContext();
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      Logger.e(e.toString());
      return null;
    }
  }
}
