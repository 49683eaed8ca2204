/*
 * WebView client for the in-app browser that mirrors page loading in the browser's progress bar
 * and records the URL of each page that starts loading. SSL errors and URL overrides are left to
 * the parent client.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.view.widget.JsWebView;

class InternalBrowserWebViewClient extends JsWebView.JsWebViewClient {
    final InternalBrowser browser;

    InternalBrowserWebViewClient(InternalBrowser internalBrowser) {
        this.browser = internalBrowser;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // INVISIBLE (4) rather than GONE, so the bar keeps its layout space between loads.
        this.browser.progressBar.setVisibility(4);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        this.browser.progressBar.setVisibility(0);
        // Updated on every page start, including redirects that reach the client, so it holds the
        // latest URL rather than the first one.
        this.browser.currentUrl = s;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return super.shouldOverrideUrlLoading(webView, s);
    }
}
