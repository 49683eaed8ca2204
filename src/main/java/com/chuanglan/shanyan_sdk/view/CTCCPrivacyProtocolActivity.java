package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows an agreement of the consent line (the intent's url) under its title (title). Back steps
 * back through the page's history, then closes.
 */
public class CTCCPrivacyProtocolActivity extends Activity {
    ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are looked up by name. A missing name yields id 0, which makes setContentView
        // throw and findViewById return null.
        setContentView(ShanYanOneKeyActivity.resource(this, "shanyan_privacy_page", "layout"));
        ((TextView) findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_privacy_title", "id"))).setText(getIntent().getStringExtra("title"));
        findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_privacy_back", "id")).setOnClickListener(new BackButtonListener(this));
        webView = findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_privacy_webview", "id"));
        // Replaces the client that ProgressWebView set in its constructor.
        webView.setWebViewClient(new ProtocolWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the button's listener, so the key and the button behave the same.
        findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_privacy_back", "id")).performClick();
    }
}
