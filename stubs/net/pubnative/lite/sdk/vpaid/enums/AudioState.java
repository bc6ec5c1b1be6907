// Stand-in for PubNative HyBid's AudioState: the sound setting of video ads.
package net.pubnative.lite.sdk.vpaid.enums;

public enum AudioState {
  DEFAULT, MUTED, ON
}
