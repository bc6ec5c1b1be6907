/*
 * Pairs a wallpaper's resource id with its name; until the setters run, resId is 0 and resName is
 * null.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

// A lock-screen wallpaper: a drawable and its resource name.
public class Theme {
  private String resName;
  private int resId;

  public String getResName() {
    return resName;
  }

  public void setResName(String resName) {
    this.resName = resName;
  }

  public int getResId() {
    return resId;
  }

  public void setResId(int resId) {
    this.resId = resId;
  }

  @Override
  public String toString() {
    return "Theme{resName='" + resName + "', resId=" + resId + "}";
  }
}
