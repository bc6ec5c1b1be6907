package com.zalvatra.anzenbokusu.mvp.entity;

// The newest version that the update check reads.
public class Version {
  private int versionCode;
  private String versionName;

  public int getVersionCode() {
    return versionCode;
  }

  public String getVersionName() {
    return versionName;
  }
}
