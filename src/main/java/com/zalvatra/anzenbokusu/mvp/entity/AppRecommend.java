/*
 * Carries one recommended app's display text and download link, with its icon given either as a
 * URL or as a resource id. A flag selects opening the store page. The class has no setters or
 * constructor, so nothing here writes its fields.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

// An app that the recommendation list offers for download.
public class AppRecommend {
  private String appName;
  private String packageName;
  private String description;
  private String downloadSize;
  private String downloadUrl;
  private String iconUrl;
  private int iconId;
  private boolean openWithGooglePlay;

  public String getAppName() {
    return appName;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getDescription() {
    return description;
  }

  public String getDownloadSize() {
    return downloadSize;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public int getIconId() {
    return iconId;
  }

  public boolean isOpenWithGooglePlay() {
    return openWithGooglePlay;
  }

  @Override
  public String toString() {
    // Shows only name and package, leaving out description, size and links.
    return "AppRecommend{appName='" + appName + "', packageName='" + packageName + "'}";
  }
}
