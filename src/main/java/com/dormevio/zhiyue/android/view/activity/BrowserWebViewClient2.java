/*
 * Serves as the web view client for SimpleBorwser. It shows the progress bar when a page starts
 * and hides it when the page finishes, and it records each starting URL on the browser.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

class BrowserWebViewClient2 extends JsWebView.JsWebViewClient {

	final SimpleBorwser browser;

	BrowserWebViewClient2(SimpleBorwser browser) {
		this.browser = browser;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Any SSL certificate error cancels the load instead of proceeding, so such pages are
		// never shown.
		handler.cancel();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtils.logDebug("FrameActivity", "onPageFinished " + url);

		browser.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		browser.progressBar.setVisibility(View.VISIBLE);
		// currentUrl is set when loading starts, not when it finishes, so it names the page in
		// progress.
		browser.currentUrl = url;
		LogUtils.logDebug("FrameActivity", "onPageStarted " + url);
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
