/*
 * Opens a web page over the whole screen from the "url" extra set by start; startWithUrl only
 * calls start. The page loads in initViews with the app's web-view headers, and setTitle is
 * emptied because this layout has no header to show a title.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * A page shown over the whole screen, without a header (the urlBox and newPage calls of a page).
 */
public class FullscreenWebviewActivity extends BrowserBase {

    public static void start(Activity activity, String url) {
        activity.startActivity(new Intent(activity, FullscreenWebviewActivity.class).putExtra("url", url));
    }

    public static void startWithUrl(Activity activity, String url) {
        start(activity, url);
    }

    @Override
    int getLayoutId() {
        return R.layout.fullscreen_webview;
    }

    @Override
    void setTitle(String title) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The URL is read back under the same "url" key that start puts it in.
        url = getIntent().getStringExtra("url");
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.loadUrl(url, ZhiyueApplication.getInstance().getWebViewHeaders());
    }
}
