// Stand-in for AgentWeb's com.just.library.WebCreator: holds the created WebView.
package com.just.library;

import android.webkit.WebView;
import android.widget.FrameLayout;

public interface WebCreator {
  WebView get();

  FrameLayout getGroup();
}
