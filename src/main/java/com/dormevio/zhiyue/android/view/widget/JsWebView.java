package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.JsApiController;

/**
 * The WebView of the app's browsers. A page asks the app to act with a URL
 * "jsapi://apiName/arg1/arg2?callback=fn": the page navigates to it (JsWebViewClient), or hands it
 * to JsBridge.call through the prompt bridge's object "ZhiyueJsBridge"; the JsApiController that
 * the showing screen bound runs it, and answers through "javascript:fn(value)".
 */
public class JsWebView extends WebView {

    public static final String JS_API_SCHEME = "jsapi://";
    public static final String JS_NAMESPACE = "ZhiyueJsBridge";

    private JsApiController jsApiController;

    public JsWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * Makes the JS APIs of the screen that shows this view; the screen hands its activity results
     * and its end to the controller returned. Request codes from baseRequestCode to
     * baseRequestCode + 12 are the APIs'.
     */
    public JsApiController bindJsApis(Activity activity, int baseRequestCode) {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        jsApiController = new JsApiController(activity, this, app.getImageLoader(), app.getZhiyueModel(),
                app.getArticleContentTransform(), activity.getLayoutInflater(), baseRequestCode);
        return jsApiController;
    }

    /**
     * Runs the page's call when url is one ("jsapi://..."); false for any other URL.
     */
    public boolean runJsApi(String url) {
        if (url == null || !url.startsWith(JS_API_SCHEME) || jsApiController == null) {
            return false;
        }
        jsApiController.runJsApiUrl(url.substring(JS_API_SCHEME.length()));
        return true;
    }

    /**
     * The base of the browsers' WebView clients: a page's "jsapi://" navigation is the page's call
     * and loads nothing; any other URL loads in the view.
     */
    public static class JsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
            return webView instanceof JsWebView && ((JsWebView) webView).runJsApi(JS_API_SCHEME + apiUrl);
        }
    }
}
