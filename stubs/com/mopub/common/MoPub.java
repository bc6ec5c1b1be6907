// Stand-in for the MoPub ads SDK's MoPub entry point. There is no ad server here: initializeSdk just
// completes (its listener runs on the main thread) and the views/interstitials then load no ads.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

  private static volatile boolean sdkInitialized;

  public static void initializeSdk(Context context, SdkConfiguration configuration,
      final SdkInitializationListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      sdkInitialized = true;
      if (listener != null) {
        listener.onInitializationFinished();
      }
    });
  }

  public static boolean isSdkInitialized() {
    return sdkInitialized;
  }
}
