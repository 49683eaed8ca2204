package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of the app's web pages, with JavaScript on.
 */
public class JsWebView extends WebView {

    public JsWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * The base of the pages' WebView clients.
     */
    public static class JsWebViewClient extends WebViewClient {
    }
}
