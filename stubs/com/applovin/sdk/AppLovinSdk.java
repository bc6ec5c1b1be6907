// Stand-in for the AppLovin MAX ads SDK's entry point. There is no ad server here: initializeSdk just
// completes (its listener runs on the main thread) and MAX ads then load nothing.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

  public interface SdkInitializationListener {
    void onSdkInitialized(AppLovinSdkConfiguration configuration);
  }

  private static AppLovinSdk instance;

  private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
  private volatile boolean initialized;
  private String mediationProvider;

  private AppLovinSdk() {
  }

  public static synchronized AppLovinSdk getInstance(Context context) {
    if (instance == null) {
      instance = new AppLovinSdk();
    }
    return instance;
  }

  public AppLovinSdkSettings getSettings() {
    return settings;
  }

  public void setMediationProvider(String provider) {
    mediationProvider = provider;
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void initializeSdk(final SdkInitializationListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      initialized = true;
      if (listener != null) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
      }
    });
  }
}
