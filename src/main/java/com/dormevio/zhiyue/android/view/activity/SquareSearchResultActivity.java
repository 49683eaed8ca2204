package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

import de.greenrobot.event.EventBus;

/**
 * The square search's results, a web page of the backend for the keyword and the user's location,
 * with a search box of its own. Each search from the box is a SearchKeywordEvent for the history;
 * the page's own links open in the same view, and the back button goes back through them.
 */
public class SquareSearchResultActivity extends ZhiyueActivity {

    static final String EXTRA_CLIP_ID = "clipId";
    static final String EXTRA_KEYWORD = "keyword";

    /**
     * Static and set in initViews; getUrl reads it.
     */
    static ZhiyueApplication app;

    JsWebView webView;
    boolean needClearHistory;
    EventBus eventBus;
    String clipId;

    public static void start(Context context, String clipId, String keyword) {
        Intent intent = new Intent(context, SquareSearchResultActivity.class);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        app = ZhiyueApplication.getInstance();
        eventBus = EventBus.getDefault();
        clipId = getIntent().getStringExtra(EXTRA_CLIP_ID);
        setContentView(R.layout.activity_square_search_result);

        EditText editText = (EditText) findViewById(R.id.et_search);
        TextView searchButton = (TextView) findViewById(R.id.btn_square_result_search);
        View loadingView = findViewById(R.id.square_result_loading);
        webView = (JsWebView) findViewById(R.id.web_square_result);
        // Both clients are set before the first search below, so the first load already goes
        // through them.
        webView.setWebChromeClient(new SearchWebChromeClient(this, loadingView));
        webView.setWebViewClient(new SearchWebViewClient(this));
        searchButton.setOnClickListener(new SearchSubmitListener(this, editText, loadingView));
        editText.setOnKeyListener(new SearchEnterKeyListener2(this, searchButton, editText));
        findViewById(R.id.btn_square_result_clear).setOnClickListener(new SearchClearListener(this, editText));
        findViewById(R.id.btn_back).setOnClickListener(new SearchResultBackListener(this));
        findViewById(R.id.btn_square_result_cancel).setOnClickListener(new SearchResultBackListener2(this));

        // Filled from the intent's keyword, which SquareSearchActivity has already trimmed.
        editText.setText(getIntent().getStringExtra(EXTRA_KEYWORD));
        // The first load takes the same path as a tap on the search button: the history event, the
        // location and the keyword.
        searchButton.performClick();
    }

    /**
     * The results page of the app and the clip; a search adds the location and the keyword.
     */
    String getUrl() {
        return app.getZhiyueModel().getSquareSearchUrl(app.getAppId(), clipId);
    }
}
