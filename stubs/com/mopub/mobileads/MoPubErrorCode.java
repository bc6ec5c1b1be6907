// Stand-in for the MoPub ads SDK's MoPubErrorCode: why an ad failed. With no ad server here every
// load ends in NO_FILL.
package com.mopub.mobileads;

public enum MoPubErrorCode {
  NO_FILL("No ads found.");

  private final String message;

  MoPubErrorCode(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    return message;
  }
}
