/*
 * Holds one installed app for the app lists, with identity fixed by package name alone. equals and
 * hashCode look only at packageName, so two entries for the same package match in lists and sets
 * even when their name, icon or checked state differ. The checked flag carries the list selection.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

// An installed app as the app lists show it: the icon is loaded later and cached here.
public class AppInfo {
  private String packageName;
  private String appName;
  private String rankLetter;
  private ApplicationInfo applicationInfo;
  private Drawable appDrawable;
  private boolean checked;

  public AppInfo() {
  }

  public AppInfo(ApplicationInfo applicationInfo, String appName, String rankLetter) {
    this.applicationInfo = applicationInfo;
    // packageName is copied out of applicationInfo here, so a null argument throws; a later
    // setApplicationInfo does not change packageName.
    this.packageName = applicationInfo.packageName;
    this.appName = appName;
    this.rankLetter = rankLetter;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getRankLetter() {
    return rankLetter;
  }

  public void setRankLetter(String rankLetter) {
    this.rankLetter = rankLetter;
  }

  public ApplicationInfo getApplicationInfo() {
    return applicationInfo;
  }

  public void setApplicationInfo(ApplicationInfo applicationInfo) {
    this.applicationInfo = applicationInfo;
  }

  public Drawable getAppDrawable() {
    return appDrawable;
  }

  public void setAppDrawable(Drawable appDrawable) {
    this.appDrawable = appDrawable;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  @Override
  public boolean equals(Object o) {
    // With a null packageName this returns false for every argument, while hashCode gives such an
    // entry 0.
    return o instanceof AppInfo && packageName != null && packageName.equals(((AppInfo) o).packageName);
  }

  @Override
  public int hashCode() {
    return packageName == null ? 0 : packageName.hashCode();
  }
}
