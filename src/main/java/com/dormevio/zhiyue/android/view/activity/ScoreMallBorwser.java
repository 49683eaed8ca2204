/*
 * Hosts a web page in a JsWebView set up from the intent's ScoreMallIntents values: header
 * visibility and colour, title, zoom, cookie acceptance and URL. Page events go to
 * ScoreMallWebViewClient, and the two header buttons go to their own listeners; each is given this
 * activity. JS APIs are bound through BrowserBase, and the returned controller is forwarded the
 * activity's results and its destroy event.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.intent.ScoreMallIntents;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

/**
 * The score mall's browser (ScoreMallIntents): its page with a loading view, a close button and a
 * back button that shows when the page has history; the header shows the title when
 * key_need_title is set, on header_back_color when one is given.
 */
public class ScoreMallBorwser extends ZhiyueActivity {

    JsWebView webView;
    View loadingView;
    View goBackButton;
    String currentUrl;
    JsApiController jsApiController;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        setContentView(R.layout.score_mall_browser);
        webView = (JsWebView) findViewById(R.id.web_view);
        loadingView = findViewById(R.id.loading_view);
        goBackButton = findViewById(R.id.btn_go_back);
        findViewById(R.id.btn_header_left).setOnClickListener(new ScoreMallBackListener(this));
        goBackButton.setOnClickListener(new ScoreMallGoBackListener(this));
        View header = findViewById(R.id.header);
        header.setVisibility(ScoreMallIntents.needTitle(intent) ? View.VISIBLE : View.GONE);
        // 0 means no colour was given, so the layout's own background stays; a colour value of
        // exactly 0 therefore cannot be applied.
        if (ScoreMallIntents.getHeaderBackColor(intent) != 0) {
            header.setBackgroundColor(ScoreMallIntents.getHeaderBackColor(intent));
        }
        ((TextView) findViewById(R.id.header_title)).setText(ScoreMallIntents.getTitle(intent));
        // One flag turns on both zoom support and the built-in zoom controls.
        boolean scale = ScoreMallIntents.isScale(intent);
        webView.getSettings().setSupportZoom(scale);
        webView.getSettings().setBuiltInZoomControls(scale);
        // CookieManager is a single instance for the whole process, so this setting also applies
        // to the app's other WebViews.
        CookieManager.getInstance().setAcceptCookie(ScoreMallIntents.isCookieEnabled(intent));
        webView.setWebViewClient(new ScoreMallWebViewClient(this));
        // The request code is handed to the controller, and every activity result is forwarded to
        // it in onActivityResult below.
        jsApiController = BrowserBase.bindJsApis(this, webView, BrowserBase.JS_API_REQUEST_CODE);
        // Loads the page with the application's extra request headers.
        webView.loadUrl(ScoreMallIntents.getUrl(intent), ZhiyueApplication.getInstance().getWebViewHeaders());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        jsApiController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The controller is told first, then the web view is destroyed, and the superclass runs
        // last.
        jsApiController.onDestroy();
        webView.destroy();
        super.onDestroy();
    }
}
