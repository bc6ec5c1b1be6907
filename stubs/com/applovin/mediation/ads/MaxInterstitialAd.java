// Stand-in for AppLovin MAX's interstitial. There is no ad server here: loadAd reports "no fill" to the
// listener (on the main thread), isReady stays false and showAd shows nothing.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {

  private final String adUnitId;
  private MaxAdListener listener;
  private boolean destroyed;

  public MaxInterstitialAd(String adUnitId, Activity activity) {
    this.adUnitId = adUnitId;
  }

  public void setListener(MaxAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!destroyed && listener != null) {
        listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
      }
    });
  }

  public boolean isReady() {
    return false;
  }

  public void showAd() {
  }

  public void destroy() {
    destroyed = true;
    listener = null;
  }
}
