// Stand-in for AgentWeb's com.just.library.IUrlLoader: loads pages in the WebView.
package com.just.library;

public interface IUrlLoader {
  void loadUrl(String url);

  void reload();

  void stopLoading();
}
