/*
 * Drives the add-note screen's banner container from banner ad events: a loaded banner shows the
 * container, a failed one hides it, and clicks, expansions and collapses are only logged, with
 * clicks also counted by AdClickTracker.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.zalvatra.anzenbokusu.utils.AdClickTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import unnamed.Logger;

class AddNoteBannerListener implements MoPubView.BannerAdListener {
  final AddNoteActivity addNoteActivity;

  AddNoteBannerListener(AddNoteActivity addNoteActivity) {
    this.addNoteActivity = addNoteActivity;
  }

  @Override
  public void onBannerLoaded(MoPubView banner) {
    Logger.logAdLoaded();
    // Views are left alone once the activity is finishing, and adView may be null, so both are
    // checked first.
    if (!addNoteActivity.isFinishing()) {
      FrameLayout layout = addNoteActivity.adView;
      if (layout != null) {
        layout.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
    Logger.logError(errorCode.toString());
    if (!addNoteActivity.isFinishing()) {
      FrameLayout layout = addNoteActivity.adView;
      if (layout != null) {
        // GONE rather than INVISIBLE, so a failed ad takes up no layout space.
        layout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onBannerClicked(MoPubView banner) {
    Logger.logAdEvent();
    AdClickTracker.trackClick();
  }

  @Override
  public void onBannerExpanded(MoPubView banner) {
    Logger.logAdEvent();
  }

  @Override
  public void onBannerCollapsed(MoPubView banner) {
    Logger.logAdEvent();
  }

}
