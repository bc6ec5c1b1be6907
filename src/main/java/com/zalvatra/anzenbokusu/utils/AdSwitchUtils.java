/*
 * Reports whether ads may be shown, as AdConfig.isAdsAllowed decides.
 */
package com.zalvatra.anzenbokusu.utils;

import unnamed.AdConfig;

public class AdSwitchUtils {

    public static boolean isAdEnabled() {
        return AdConfig.isAdsAllowed();
    }
}
