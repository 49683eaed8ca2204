/*
 * Dialog button handler for an SSL error: when clicked, it calls cancel on the web view's
 * SslErrorHandler, so the page with the certificate error is not loaded.
 */
package com.chuanglan.shanyan_sdk.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final ProgressWebView.WebViewCallback owner;
    final SslErrorHandler handler;

    SslCancelListener(ProgressWebView.WebViewCallback webViewCallback, SslErrorHandler sslErrorHandler) {
        this.owner = webViewCallback;
        this.handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        handler.cancel();
    }
}
