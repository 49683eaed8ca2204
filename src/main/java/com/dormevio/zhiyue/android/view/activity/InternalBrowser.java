package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.view.activity.intent.WebIntents;

/**
 * The in-app browser in its plainest form (the web pages' part fills it): it shows the page of the
 * intent's url under its title.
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
