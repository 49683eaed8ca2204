package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.view.activity.intent.WebIntents;

/**
 * The in-app browser (its owner fills it in): shows the page of WebIntents' url.
 */
public class InternalBrowser extends ZhiyueActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(WebIntents.getTitle(getIntent()));
        webView.loadUrl(WebIntents.getUrl(getIntent()));
    }
}
