/*
 * Connects a browser activity's web view client events to its progress bar and its current URL,
 * and logs each page and error event under the FrameActivity tag. Every override calls the
 * JsWebViewClient base first, so the base behavior runs before the extra work here. Page start
 * shows the bar and records the URL, and page finish hides the bar again. Error callbacks only add
 * log lines.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

class BrowserWebViewClient extends JsWebView.JsWebViewClient {

    final BrowserBase browser;

    BrowserWebViewClient(BrowserBase browser) {
        super();
        this.browser = browser;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Super runs first, so how the SSL error is handled is left to the base class. This method
        // only logs the failing URL, or a bare message when the error is null.
        super.onReceivedSslError(view, handler, error);
        if (error != null)
            LogUtils.logErrorMessage("FrameActivity", "WebViewClient error onReceivedSslError Url : " + error.getUrl());
        else
            LogUtils.logErrorMessage("FrameActivity", "WebViewClient error onReceivedSslError ");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar is hidden here as well as at full progress in the chrome client, so it goes away
        // even when no 100 percent tick arrives.
        browser.progressBar.setVisibility(View.INVISIBLE);
        LogUtils.logDebug("FrameActivity", "WebViewClient onPageFinished url : " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        browser.progressBar.setVisibility(View.VISIBLE);
        // currentUrl is updated at each page start, which covers redirects and in-page navigations
        // as well as the first load.
        browser.currentUrl = url;
        LogUtils.logDebug("FrameActivity", "WebViewClient onPageStarted url : " + url);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logDebug("FrameActivity", "WebViewClient shouldOverrideUrlLoading url : " + url);
        // Only logging is added here, and the decision to load or intercept stays with the base
        // client.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This is the request-based overload. The null check keeps logging working without an
        // error object.
        if (error != null)
            LogUtils.logErrorMessage("FrameActivity", "WebViewClient error onReceivedError ErrorCode : " + error.getErrorCode() + "   Description : " + error.getDescription().toString());
        else
            LogUtils.logErrorMessage("FrameActivity", "WebViewClient error onReceivedError ");
    }

    @Override
    public void onReceivedError(WebView webView, int code, String desc, String failUrl) {
        // This is the older overload, which passes the code, description and failing URL as plain
        // values.
        super.onReceivedError(webView, code, desc, failUrl);
        LogUtils.logErrorMessage("FrameActivity", "WebViewClient error onReceivedError ErrorCode : " + code + "   Description : " + desc + "   failingUrl :" + failUrl);

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // This logs HTTP error responses with their status and reason. Pages that fail this way
        // still finish loading through the usual callbacks.
        if (errorResponse != null)
            LogUtils.logErrorMessage("FrameActivity", "WebViewClient error onReceivedHttpError StatusCode : " + errorResponse.getStatusCode() + "   ReasonPhrase : " + errorResponse.getReasonPhrase());
        else
            LogUtils.logErrorMessage("FrameActivity", "WebViewClient error onReceivedHttpError ");
    }
}
