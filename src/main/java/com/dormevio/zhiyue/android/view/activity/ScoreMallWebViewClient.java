/*
 * WebView client that keeps the score-mall browser's loading indicator, current URL and back
 * button in step with page loads. onPageStarted shows loading and records the URL in
 * browser.currentUrl. onPageFinished hides loading and shows goBackButton only when WebView
 * history allows going back. URL overriding defers to JsWebViewClient.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

class ScoreMallWebViewClient extends JsWebView.JsWebViewClient {
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Cancelling stops the load, so a page with a certificate error is not shown.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.logDebug("FrameActivity", "onPageFinished " + url);
        browser.loadingView.setVisibility(View.INVISIBLE);
        if (browser.webView.canGoBack()) {
            browser.goBackButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so on the first page of history the button takes no
            // layout space.
            browser.goBackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        browser.loadingView.setVisibility(View.VISIBLE);
        browser.currentUrl = url;
        LogUtils.logDebug("FrameActivity", "onPageStarted " + url);
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    private final ScoreMallBorwser browser;

    ScoreMallWebViewClient(ScoreMallBorwser browser) {
        this.browser = browser;
    }
}
