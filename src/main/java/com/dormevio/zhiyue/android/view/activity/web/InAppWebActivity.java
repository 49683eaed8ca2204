package com.dormevio.zhiyue.android.view.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The in-app browser: a page under a header with its title. An address without a scheme is a page
 * of the app's site, on the API host.
 */
public class InAppWebActivity extends ZhiyueActivity {

    /**
     * share and fullscreen ask for the page's share button and for no header; shareImage is the
     * image that a share shows; showTitle shows the page's title in the header.
     */
    public static void start(Context context, String title, String url, boolean share, boolean fullscreen,
                             String shareImage, boolean showTitle) {
        Intent intent = new Intent(context, InAppWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("share", share);
        intent.putExtra("fullscreen", fullscreen);
        intent.putExtra("shareImage", shareImage);
        intent.putExtra("showTitle", showTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The address to load: a page of the app's site ("page/...") is on the API host.
     */
    static String resolve(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return ApiConfig.getApiPrefix().replace("/api/", "/") + url;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.in_app_web);
        Intent intent = getIntent();
        findViewById(R.id.header).setVisibility(intent.getBooleanExtra("fullscreen", false) ? View.GONE : View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.header_title);
        title.setText(intent.getBooleanExtra("showTitle", true) ? intent.getStringExtra("title") : "");
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(resolve(intent.getStringExtra("url")));
    }
}
