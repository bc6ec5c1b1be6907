// Stand-in for PubNative HyBid (an ad network mediated through AppLovin MAX): its global ad settings.
// No ads are served here; the values are only kept.
package net.pubnative.lite.sdk;

import net.pubnative.lite.sdk.vpaid.enums.AudioState;

public class HyBid {

  private static int htmlInterstitialSkipOffset;
  private static int videoInterstitialSkipOffset;
  private static AudioState videoAudioState = AudioState.DEFAULT;

  public static void setHtmlInterstitialSkipOffset(int seconds) {
    htmlInterstitialSkipOffset = seconds;
  }

  public static void setVideoInterstitialSkipOffset(int seconds) {
    videoInterstitialSkipOffset = seconds;
  }

  public static void setVideoAudioStatus(AudioState state) {
    videoAudioState = state;
  }
}
