/*
 * Shows or hides DecryptFileActivity's adLayout as MoPub banner loads succeed or fail, logs each
 * banner event and reports clicks to AdClickTracker.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import com.zalvatra.anzenbokusu.utils.AdClickTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import unnamed.Logger;

class DecryptFileBannerAdListener implements MoPubView.BannerAdListener {
    final DecryptFileActivity activity;

    DecryptFileBannerAdListener(DecryptFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        Logger.info("onBannerLoaded");
        // Skips the layout when the activity is finishing or adLayout is null, leaving its
        // visibility unchanged.
        if (!activity.isFinishing() && activity.adLayout != null)
            activity.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
        Logger.warn("onBannerFailed:" + errorCode.toString());
        // GONE rather than INVISIBLE, so a failed banner takes up no space.
        if (!activity.isFinishing() && activity.adLayout != null)
            activity.adLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        Logger.log("onBannerClicked");
        AdClickTracker.trackClick();
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
        Logger.log("onBannerExpanded");
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
        Logger.log("onBannerCollapsed");

    }
}
