// Stand-in for the MoPub ads SDK's NativeAd: a loaded native ad. No ad server is reached here, so none
// is ever made; it keeps its event listener only.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {

  public interface MoPubNativeEventListener {
    void onImpression(View view);

    void onClick(View view);
  }

  private MoPubNativeEventListener eventListener;

  public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
    eventListener = listener;
  }
}
