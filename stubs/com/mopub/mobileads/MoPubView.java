// Stand-in for the MoPub ads SDK's banner view. There is no ad server here: the view stays empty and
// each loadAd reports "no fill" to the BannerAdListener (on the main thread).
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

  public interface BannerAdListener {
    void onBannerLoaded(MoPubView banner);

    void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

    void onBannerClicked(MoPubView banner);

    void onBannerExpanded(MoPubView banner);

    void onBannerCollapsed(MoPubView banner);
  }

  private String adUnitId;
  private BannerAdListener bannerAdListener;
  private boolean destroyed;

  public MoPubView(Context context) {
    super(context);
  }

  public MoPubView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setBannerAdListener(BannerAdListener listener) {
    bannerAdListener = listener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!destroyed && bannerAdListener != null) {
        bannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
      }
    });
  }

  public void destroy() {
    destroyed = true;
    bannerAdListener = null;
    removeAllViews();
  }
}
