/*
 * Same answer as AdConfig.isAdsAllowed: true only on the free tier with neither ad pref set.
 */
package unnamed;

public class AdHelper {

    public static boolean isAdEnabled() {
        return AdConfig.isAdsAllowed();
    }
}
