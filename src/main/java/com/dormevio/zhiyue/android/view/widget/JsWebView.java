package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of the app's browsers. A page asks the app to act with a URL
 * "jsapi://apiName/arg1/arg2?callback=fn": the page navigates to it (JsWebViewClient), or hands it
 * to JsBridge.call through the prompt bridge's object "ZhiyueJsBridge"; the JS APIs of the screen
 * that shows it (its JsApiController) run it, and answer through "javascript:fn(value)".
 */
public class JsWebView extends WebView {

    public static final String JS_API_SCHEME = "jsapi://";
    public static final String JS_NAMESPACE = "ZhiyueJsBridge";

    private ValueCallback<String> jsApiRunner;

    public JsWebView(Context context) {
        super(context);
        // JavaScript must be on for pages to make calls, and DOM storage lets pages use
        // localStorage.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * Who runs the page's calls ("apiName/args?callback=fn"): the showing screen's JS APIs.
     */
    public void setJsApiRunner(ValueCallback<String> jsApiRunner) {
        this.jsApiRunner = jsApiRunner;
    }

    /**
     * Runs the page's call when url is one ("jsapi://..."); false for any other URL.
     */
    public boolean runJsApi(String url) {
        if (url == null || !url.startsWith(JS_API_SCHEME) || jsApiRunner == null) {
            return false;
        }
        jsApiRunner.onReceiveValue(url.substring(JS_API_SCHEME.length()));
        return true;
    }

    /**
     * The base of the browsers' WebView clients: a page's "jsapi://" navigation is the page's call
     * and loads nothing; any other URL loads in the view.
     */
    public static class JsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the load. A view that is not a JsWebView always loads.
            return view instanceof JsWebView && ((JsWebView) view).runJsApi(url);
        }
    }

    /**
     * What the prompt bridge (BrowserChromeClient) offers a page as window.ZhiyueJsBridge:
     * ZhiyueJsBridge.call("toast/hello?callback=fn") makes the same call as the URL
     * "jsapi://toast/hello?callback=fn".
     */
    public static class JsBridge {
        public static boolean call(WebView webView, String apiUrl) {
            // Prefixing the scheme makes this call the same as a navigation to that URL.
            return webView instanceof JsWebView && ((JsWebView) webView).runJsApi(JS_API_SCHEME + apiUrl);
        }
    }
}
