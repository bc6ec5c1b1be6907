// Stand-in for Firebase Remote Config's settings (fetch interval, developer mode). There is no Remote
// Config server here, so the values are only kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

  private final boolean developerModeEnabled;
  private final long minimumFetchIntervalInSeconds;

  FirebaseRemoteConfigSettings(Builder builder) {
    developerModeEnabled = builder.developerModeEnabled;
    minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
  }

  public static class Builder {

    private boolean developerModeEnabled;
    private long minimumFetchIntervalInSeconds = 12 * 3600L;

    public Builder setDeveloperModeEnabled(boolean enabled) {
      developerModeEnabled = enabled;
      return this;
    }

    public Builder setMinimumFetchIntervalInSeconds(long seconds) {
      minimumFetchIntervalInSeconds = seconds;
      return this;
    }

    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings(this);
    }
  }
}
