// Stand-in for the AppLovin SDK's settings (muted, verbose logging); the values are only kept.
package com.applovin.sdk;

public class AppLovinSdkSettings {

  private boolean muted;
  private boolean verboseLogging;

  public void setMuted(boolean muted) {
    this.muted = muted;
  }

  public void setVerboseLogging(boolean verboseLogging) {
    this.verboseLogging = verboseLogging;
  }
}
