package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.intent.WebIntents;

/**
 * The in-app browser that WebIntents opens: the page of its url under a header with its title
 * (the page's own title too, unless the header title is off), zoomable when scale is set, with
 * cookies when enable_cookie is.
 */
public class InternalBrowser extends BrowserBase {

    @Override
    int getLayoutId() {
        return R.layout.internal_browser;
    }

    @Override
    void setTitle(String title) {
        // The header keeps the intent's title unless this option is on and the page's title is not
        // blank.
        if (WebIntents.isEnableHeaderTitle(getIntent()) && StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.header_title)).setText(title);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        url = WebIntents.getUrl(getIntent());
        ((TextView) findViewById(R.id.header_title)).setText(WebIntents.getTitle(getIntent()));
        boolean scale = WebIntents.isScale(getIntent());
        // Zoom and its built-in controls follow the same flag.
        webView.getSettings().setSupportZoom(scale);
        webView.getSettings().setBuiltInZoomControls(scale);
        // CookieManager is shared by the whole app, so this setting holds for every WebView until
        // it is changed again.
        CookieManager.getInstance().setAcceptCookie(WebIntents.isEnableCookie(getIntent()));
        webView.setWebViewClient(new InternalBrowserWebViewClient(this));
        webView.loadUrl(url, ZhiyueApplication.getInstance().getWebViewHeaders());
    }
}
