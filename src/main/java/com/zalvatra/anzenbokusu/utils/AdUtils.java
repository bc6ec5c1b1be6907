/*
 * Keeps one shared MAX interstitial, bound to the activity that last loaded it. loadInterstitial
 * recreates the ad when the activity changes and destroys the old one. showInterstitial shows the
 * ad when it is ready and the frequency limit allows, recording the show time. Otherwise it starts
 * a load for a later call.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

import unnamed.AdConfig;
import unnamed.AdFrequencyLimiter;

/** Loads and shows one MAX interstitial for screens outside BaseActivity's own ad code. */
public class AdUtils {

    private static MaxInterstitialAd interstitialAd;
    private static Activity owner;

    public static void loadInterstitial(Activity activity) {
        if (!AdConfig.isAdsAllowed()) {
            return;
        }
        // The ad is built with an activity, so a different activity gets a fresh instance.
        if (interstitialAd == null || owner != activity) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            owner = activity;
            interstitialAd = new MaxInterstitialAd(AdConfig.getInterstitialAdUnitId(), activity);
        }
        interstitialAd.loadAd();
    }

    public static void showInterstitial(Activity activity) {
        // The timestamp written below is read back by AdFrequencyLimiter under the same key.
        if (!AdConfig.isAdsAllowed() || !AdFrequencyLimiter.isAllowed("latest_showed_full_ads", 0.005F)) {
            return;
        }
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
            PrefUtils.putLong("latest_showed_full_ads", System.currentTimeMillis());
        } else {
            loadInterstitial(activity);
        }
    }
}
