// Stand-in for the MoPub ads SDK's NativeErrorCode: why a native ad failed to load.
package com.mopub.nativeads;

public enum NativeErrorCode {
  NETWORK_NO_FILL("No ads found.");

  private final String message;

  NativeErrorCode(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    return message;
  }
}
