/*
 * When a MoPub native ad loads for CalculatorThemeSettingActivity, renders it through
 * AdapterHelper, attaches an event listener and places it as the only child of the container
 * R.id.ax. The container and the settings divider are then made visible; a failed load is only
 * logged and leaves both as they were.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.zalvatra.anzenbokusu.R;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import unnamed.Logger;

class CalculatorThemeNativeAdListener implements MoPubNative.MoPubNativeNetworkListener {

    final CalculatorThemeSettingActivity activity;

    CalculatorThemeNativeAdListener(CalculatorThemeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeLoad(final NativeAd nativeAd) {
        Logger.log("Native ad has loaded.");
        // Nothing is built or attached once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }

        AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 3);
        View view = adapterHelper.getAdView(null, null, nativeAd, new ViewBinder.Builder(0).build());

        nativeAd.setMoPubNativeEventListener(new CalculatorThemeNativeAdEventListener(this,nativeAd));

        ViewGroup vg = (ViewGroup) this.activity.findViewById(R.id.ax);
        // Clearing first keeps a later load from stacking a second ad beside the first.
        vg.removeAllViews();
        vg.setVisibility(View.VISIBLE);
        vg.addView(view);

        activity.mNativeAdSettingDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        Logger.error("Native ad failed to load with error: " + errorCode.toString());
    }
}
