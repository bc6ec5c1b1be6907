// Stand-in for AppLovin MAX's banner view. There is no ad server here: the view stays empty and each
// loadAd reports "no fill" to the listener (on the main thread).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends RelativeLayout {

  private String adUnitId;
  private MaxAdViewAdListener listener;
  private boolean destroyed;

  public MaxAdView(Context context) {
    super(context);
  }

  public MaxAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MaxAdView(String adUnitId, Activity activity) {
    super(activity);
    this.adUnitId = adUnitId;
  }

  public void setListener(MaxAdViewAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!destroyed && listener != null) {
        listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
      }
    });
  }

  public void stopAutoRefresh() {
  }

  public void destroy() {
    destroyed = true;
    listener = null;
    removeAllViews();
  }
}
