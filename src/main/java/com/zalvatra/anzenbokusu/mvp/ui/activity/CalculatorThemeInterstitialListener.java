/*
 * Receives MoPub interstitial callbacks for CalculatorThemeSettingActivity and keeps its
 * interstitialReady flag in step: set true on load when the ad reports ready, cleared on failure
 * or dismissal. Clicks are reported to AdClickTracker, and dismissal hands control back through
 * the AdDismissCallback given at construction, so waiting code resumes only after the ad closes.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.AdClickTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import unnamed.Logger;

class CalculatorThemeInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    final CalculatorThemeSettingActivity activity;
    final BaseActivity.AdDismissCallback callback;

    CalculatorThemeInterstitialListener(CalculatorThemeSettingActivity activity,
                                        BaseActivity.AdDismissCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Logger.log("onInterstitialLoaded");
        // Readiness is read from the activity's own interstitialAd, not the callback argument; an
        // exception is logged and leaves the flag as it was.
        try {
            if (activity.interstitialAd.isReady()) {
                activity.interstitialReady = true;
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Logger.error("onInterstitialFailed, errorCode: " + errorCode);
        activity.interstitialReady = false;
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Logger.log("onInterstitialShown");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Logger.log();
        AdClickTracker.trackClick();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Logger.log("onInterstitialDismissed");
        // Cleared before the callback runs, so code it triggers sees no ready ad.
        activity.interstitialReady = false;
        callback.onAdDismissed();
    }

}
