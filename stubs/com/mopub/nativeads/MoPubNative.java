// Stand-in for the MoPub ads SDK's MoPubNative: only its network listener type is used here (no native
// ad is ever requested or delivered).
package com.mopub.nativeads;

public class MoPubNative {

  public interface MoPubNativeNetworkListener {
    void onNativeLoad(NativeAd nativeAd);

    void onNativeFail(NativeErrorCode errorCode);
  }
}
