/*
 * When the page calls the onscroll API, registers a scroll listener bound to this API on the
 * activity's load-more list. The first page parameter is read as the scroll position.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

public class OnScrollJsApi extends JsApiBase {
    Activity activity;
    /**
     * Passed to the base constructor along with the API name.
     */
    static int typeId = 1;
    WebView webView;

    public OnScrollJsApi(Activity act, WebView webView) {
        super("onscroll", typeId);
        this.activity = act;
        this.webView = webView;
    }

    public String getScrollY() {
        return getParam(0);
    }

    @Override
    public void execute2() {
        try {
            // The list is looked up by id on each call, so a layout without it leaves no listener
            // set. Lookup or cast errors are logged, not thrown.
            LoadMoreListView loadMoreListView = (LoadMoreListView) this.activity.findViewById(R.id.list);
            if (loadMoreListView != null) {
                loadMoreListView.setOnScrollListener(new WebViewScrollListener(this));
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("WebViewOnScrollJsApi", "doJsApi error ", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean needLoginIn() {
        return false;
    }
}
