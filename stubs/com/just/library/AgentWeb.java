// Stand-in for AgentWeb 2.x (com.just.library): builds a WebView into a parent view with a
// progress indicator, forwards chrome callbacks and key/lifecycle events to it.
package com.just.library;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {
  private final Activity activity;
  private final FrameLayout group;
  private final WebView webView;
  private final ProgressBar indicator;

  private AgentWeb(CommonAgentBuilder b) {
    activity = b.activity;
    group = new FrameLayout(activity);
    webView = new WebView(activity);
    group.addView(webView, new FrameLayout.LayoutParams(-1, -1));
    if (b.useIndicator) {
      indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
      indicator.setMax(100);
      if (b.indicatorColor != 0) indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
      int height = b.indicatorHeightDp > 0 ? b.indicatorHeightDp : 2;
      group.addView(indicator, new FrameLayout.LayoutParams(-1,
          (int) (height * activity.getResources().getDisplayMetrics().density), Gravity.TOP));
      indicator.setVisibility(View.GONE);
    } else {
      indicator = null;
    }
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    webView.setWebViewClient(b.webViewClient != null ? b.webViewClient : new WebViewClient());
    // Only progress, title, touch-icon URL and icon events reach the builder's WebChromeClient.
    // Every other chrome callback, such as file choosers or JS dialogs, gets WebChromeClient's
    // default handling, whereas AgentWeb wraps the supplied client and forwards all of them.
    webView.setWebChromeClient(new ChromeClient(b));
    if (b.parent != null) {
      if (b.index >= 0) b.parent.addView(group, b.index, b.layoutParams);
      else b.parent.addView(group, b.layoutParams);
    }
  }

  public static AgentBuilder with(Activity activity) {
    if (activity == null) throw new NullPointerException("activity can not be null");
    return new AgentBuilder(activity);
  }

  public PreAgentWeb ready() {
    return new PreAgentWeb(this);
  }

  public AgentWeb go(String url) {
    getLoader().loadUrl(url);
    return this;
  }

  public WebCreator getWebCreator() {
    return new WebCreator() {
      @Override
      public WebView get() {
        return webView;
      }

      @Override
      public FrameLayout getGroup() {
        return group;
      }
    };
  }

  public WebLifeCycle getWebLifeCycle() {
    return new WebLifeCycle() {
      @Override
      public void onResume() {
        webView.onResume();
        webView.resumeTimers();
      }

      @Override
      public void onPause() {
        webView.onPause();
        webView.pauseTimers();
      }

      @Override
      public void onDestroy() {
        webView.stopLoading();
        ViewGroup parent = (ViewGroup) group.getParent();
        if (parent != null) parent.removeView(group);
        group.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
      }
    };
  }

  public IUrlLoader getLoader() {
    return new IUrlLoader() {
      @Override
      public void loadUrl(String url) {
        if (url == null || url.isEmpty()) return;
        webView.loadUrl(url);
      }

      @Override
      public void reload() {
        webView.reload();
      }

      @Override
      public void stopLoading() {
        webView.stopLoading();
      }
    };
  }

  /** Goes back in the page history; true when it did. */
  public boolean back() {
    if (webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return false;
  }

  /** Consumes the back key while the WebView can go back. */
  public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
    return keyCode == KeyEvent.KEYCODE_BACK && back();
  }

  public Activity getActivity() {
    return activity;
  }

  private final class ChromeClient extends WebChromeClient {
    private final CommonAgentBuilder b;

    ChromeClient(CommonAgentBuilder b) {
      this.b = b;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      if (indicator != null) {
        indicator.setProgress(newProgress);
        indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
      }
      if (b.progressCallback != null) b.progressCallback.onProgressChanged(view, newProgress);
      if (b.webChromeClient != null) b.webChromeClient.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      if (b.titleCallback != null) b.titleCallback.onReceivedTitle(view, title);
      if (b.webChromeClient != null) b.webChromeClient.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
      if (b.touchIconCallback != null) b.touchIconCallback.onReceivedTouchIconUrl(view, url, precomposed);
      if (b.webChromeClient != null) b.webChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
      if (b.webChromeClient != null) b.webChromeClient.onReceivedIcon(view, icon);
    }
  }

  public static final class AgentBuilder {
    private final Activity activity;

    private AgentBuilder(Activity activity) {
      this.activity = activity;
    }

    public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
      return new IndicatorBuilder(new CommonAgentBuilder(activity, parent, lp, -1));
    }

    public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
      return new IndicatorBuilder(new CommonAgentBuilder(activity, parent, lp, index));
    }
  }

  public static final class IndicatorBuilder {
    private final CommonAgentBuilder builder;

    private IndicatorBuilder(CommonAgentBuilder builder) {
      this.builder = builder;
    }

    public CommonAgentBuilder useDefaultIndicator() {
      builder.useIndicator = true;
      return builder;
    }

    public CommonAgentBuilder useDefaultIndicator(int color) {
      builder.useIndicator = true;
      builder.indicatorColor = color;
      return builder;
    }

    public CommonAgentBuilder closeDefaultIndicator() {
      builder.useIndicator = false;
      return builder;
    }
  }

  public static final class CommonAgentBuilder {
    private final Activity activity;
    private final ViewGroup parent;
    private final ViewGroup.LayoutParams layoutParams;
    private final int index;
    private boolean useIndicator;
    private int indicatorColor;
    private int indicatorHeightDp;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
    private ChromeClientCallbackManager.ProgressChangedCallback progressCallback;
    private ChromeClientCallbackManager.ReceivedTouchIconUrlCallback touchIconCallback;

    private CommonAgentBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp, int index) {
      this.activity = activity;
      this.parent = parent;
      this.layoutParams = lp;
      this.index = index;
    }

    public CommonAgentBuilder setIndicatorColor(int color) {
      indicatorColor = color;
      return this;
    }

    public CommonAgentBuilder setIndicatorColorWithHeight(int color, int heightDp) {
      indicatorColor = color;
      indicatorHeightDp = heightDp;
      return this;
    }

    public CommonAgentBuilder setWebViewClient(WebViewClient client) {
      webViewClient = client;
      return this;
    }

    public CommonAgentBuilder setWebChromeClient(WebChromeClient client) {
      webChromeClient = client;
      return this;
    }

    public CommonAgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
      titleCallback = callback;
      return this;
    }

    public CommonAgentBuilder setProgressChangedCallback(ChromeClientCallbackManager.ProgressChangedCallback callback) {
      progressCallback = callback;
      return this;
    }

    public CommonAgentBuilder setReceivedTouchIconUrlCallback(ChromeClientCallbackManager.ReceivedTouchIconUrlCallback callback) {
      touchIconCallback = callback;
      return this;
    }

    public AgentWeb createAgentWeb() {
      return new AgentWeb(this);
    }
  }

  public static final class PreAgentWeb {
    private final AgentWeb agentWeb;

    private PreAgentWeb(AgentWeb agentWeb) {
      this.agentWeb = agentWeb;
    }

    public AgentWeb go(String url) {
      return agentWeb.go(url);
    }
  }
}
