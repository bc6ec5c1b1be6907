package com.zalvatra.anzenbokusu.utils;

import unnamed.AdConfig;

/** MoPub unit ids and ad-click recording. */
public class AdClickTracker {

    private static final String AD_UNIT_ID = "00000000000000000000000000000000";

    public static String getAdUnitId() {
        return AD_UNIT_ID;
    }

    /** The SDK is initialised with the same unit id. */
    public static String getInitAdUnitId() {
        return AD_UNIT_ID;
    }

    public static void recordAdClick() {
        AdConfig.onAdClicked();
    }

    public static void trackClick() {
        AdConfig.onAdClicked();
    }
}
