// Stand-in for Google Mobile Ads' MobileAds: the SDK's initialiser. No ads are served here; initialize
// only records that it was called and the muted flag is kept.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

  private static boolean initialized;
  private static boolean appMuted;

  public static void initialize(Context context, String applicationCode) {
    initialized = true;
  }

  public static void setAppMuted(boolean muted) {
    appMuted = muted;
  }
}
