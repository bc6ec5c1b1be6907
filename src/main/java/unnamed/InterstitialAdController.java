package unnamed;

/** Gate and unit id for the MAX ads shown by BaseActivity and SafeBoxActivity. */
public class InterstitialAdController {

    public static boolean isReady() {
        return AdConfig.isAdsAllowed();
    }

    public static String getAdUnitId() {
        return AdConfig.getBannerAdUnitId();
    }

    public static void recordBannerClick() {
        AdConfig.onAdClicked();
    }
}
