// Stand-in for the MoPub ads SDK's MoPubLog: only its log-level names are used here.
package com.mopub.common.logging;

public class MoPubLog {

  public enum LogLevel {
    DEBUG, INFO, NONE
  }
}
