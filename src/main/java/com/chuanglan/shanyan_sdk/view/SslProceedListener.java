/*
 * Dialog button handler for an SSL error that, like SslCancelListener, calls cancel on the web
 * view's SslErrorHandler when clicked, so the load stops either way.
 */
package com.chuanglan.shanyan_sdk.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final ProgressWebView.WebViewCallback owner;
    final SslErrorHandler handler;

    SslProceedListener(ProgressWebView.WebViewCallback webViewCallback, SslErrorHandler sslErrorHandler) {
        this.owner = webViewCallback;
        this.handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        handler.cancel();
    }
}
