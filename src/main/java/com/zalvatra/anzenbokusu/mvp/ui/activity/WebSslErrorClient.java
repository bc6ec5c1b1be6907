/*
 * WebView client for WebActivity that, on an SSL certificate error, leaves the load pending and
 * shows a dialog asking the user whether to proceed or cancel.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.net.http.SslError;
import androidx.appcompat.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvatra.anzenbokusu.R;

import unnamed.Logger;

class WebSslErrorClient extends WebViewClient {
    final WebActivity activity;

    WebSslErrorClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
        Logger.trace();
        // Let the user choose whether to continue loading despite the certificate error
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.zc);
        builder.setPositiveButton(R.string.iz, (dialog, which) -> handler.proceed());
        builder.setNegativeButton(R.string.gd, (dialog, which) -> handler.cancel());
        // Dismissing the dialog without pressing a button also cancels, so the pending handler
        // still gets an answer instead of leaving the page waiting.
        builder.setOnCancelListener(dialog -> handler.cancel());
        builder.create().show();
    }
}
