// Stand-in for the MoPub ads SDK's interstitial. There is no ad server here: load reports "no fill" to
// the InterstitialAdListener (on the main thread), isReady stays false and show shows nothing.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

  public interface InterstitialAdListener {
    void onInterstitialLoaded(MoPubInterstitial interstitial);

    void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

    void onInterstitialShown(MoPubInterstitial interstitial);

    void onInterstitialClicked(MoPubInterstitial interstitial);

    void onInterstitialDismissed(MoPubInterstitial interstitial);
  }

  private final String adUnitId;
  private InterstitialAdListener listener;
  private boolean destroyed;

  public MoPubInterstitial(Activity activity, String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setInterstitialAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void load() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!destroyed && listener != null) {
        listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
      }
    });
  }

  public boolean isReady() {
    return false;
  }

  public boolean show() {
    return false;
  }

  public void destroy() {
    destroyed = true;
    listener = null;
  }
}
