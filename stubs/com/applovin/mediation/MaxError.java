// Stand-in for AppLovin MAX's MaxError: why an ad failed. With no ad server here every load ends in
// "no fill" (code 204).
package com.applovin.mediation;

public class MaxError {

  public static final int NO_FILL = 204;

  private final int code;
  private final String message;

  public MaxError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  @Override
  public String toString() {
    return "MaxError{code=" + code + ", message=\"" + message + "\"}";
  }
}
