// Stand-in for AgentWeb's com.just.library.ChromeClientCallbackManager: the page callbacks a
// builder can register.
package com.just.library;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
  public interface ReceivedTitleCallback {
    void onReceivedTitle(WebView view, String title);
  }

  public interface ProgressChangedCallback {
    void onProgressChanged(WebView view, int newProgress);
  }

  public interface ReceivedTouchIconUrlCallback {
    void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);
  }
}
