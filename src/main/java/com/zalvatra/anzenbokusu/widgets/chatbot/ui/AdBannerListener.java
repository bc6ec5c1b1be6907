/*
 * Responds to banner ad events for ChatActivity. A loaded ad makes the bannerView container
 * visible, and a failed one hides it. Clicks are passed to AdClickTracker, and expand and collapse
 * are only logged. Visibility changes need the activity not to be finishing and bannerView to
 * exist.
 */
package com.zalvatra.anzenbokusu.widgets.chatbot.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.zalvatra.anzenbokusu.utils.AdClickTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import unnamed.Logger;

class AdBannerListener implements MoPubView.BannerAdListener{

    final ChatActivity activity;

    AdBannerListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        Logger.info("onBannerLoaded");
        // Layout changes are skipped once the activity is finishing. bannerView may also be null.
        if (!activity.isFinishing()) {
            FrameLayout layout = activity.bannerView;
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        Logger.warn("onBannerFailed:" + moPubErrorCode.toString());
        if (!activity.isFinishing()) {
            FrameLayout layout = activity.bannerView;
            if (layout != null) {
                // GONE removes the container from layout so it takes no space, unlike INVISIBLE.
                layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        Logger.log("onBannerClicked");
        // Called once for each click callback, so every reported click is counted.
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
