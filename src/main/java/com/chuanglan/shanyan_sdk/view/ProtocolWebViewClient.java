/*
 * Web view callback for the CTCC privacy protocol page; it keeps its activity and leaves every
 * URL-loading decision to the ProgressWebView.WebViewCallback base.
 */
package com.chuanglan.shanyan_sdk.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends ProgressWebView.WebViewCallback {
    final CTCCPrivacyProtocolActivity activity;

    ProtocolWebViewClient(CTCCPrivacyProtocolActivity ctccPrivacyProtocolActivity) {
        this.activity = ctccPrivacyProtocolActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str)
    {
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
