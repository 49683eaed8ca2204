/*
 * When SearchSubmitListener has flagged a new search, clears the search web view's history right
 * after the next navigation is recorded. The flag is then dropped, so later navigations in the
 * same search keep their back history.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.webkit.WebView;

import com.dormevio.zhiyue.android.view.widget.JsWebView;

class SearchWebViewClient extends JsWebView.JsWebViewClient {

    final SquareSearchResultActivity activity;

    SearchWebViewClient(SquareSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (activity.needClearHistory) {
            activity.webView.clearHistory();
            activity.needClearHistory = false;
        }
    }

}
