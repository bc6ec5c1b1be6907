package unnamed;

import com.zalvatra.anzenbokusu.utils.PrefUtils;

/** Whether ads may be shown (free users only) and the AppLovin MAX unit ids. */
public class AdConfig {

    private static final String INTERSTITIAL_AD_UNIT_ID = "0000000000000000";
    private static final String BANNER_AD_UNIT_ID = "0000000000000001";

    /** No ads for VIP accounts, nor when ads were removed or premium features are in use. */
    public static boolean isAdsAllowed() {
        return AppUtils.isFreeTier()
                && !PrefUtils.getBoolean("remove_ads", false)
                && !PrefUtils.getBoolean("use_premium_feature", false);
    }

    public static String getInterstitialAdUnitId() {
        return INTERSTITIAL_AD_UNIT_ID;
    }

    public static String getBannerAdUnitId() {
        return BANNER_AD_UNIT_ID;
    }

    /** Keeps the time of the latest ad click. */
    public static void onAdClicked() {
        Logger.debug("ad clicked");
        PrefUtils.putLong("latest_ad_click_time", System.currentTimeMillis());
    }
}
