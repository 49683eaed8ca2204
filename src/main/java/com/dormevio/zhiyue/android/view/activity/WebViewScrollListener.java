/*
 * Sends the web view's on-screen position to page script whenever the scroll state of a load-more
 * list changes. onScroll does nothing, so updates go out only on state changes such as starting to
 * scroll, flinging and stopping, and not on every scroll step.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.widget.AbsListView;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class WebViewScrollListener implements LoadMoreListView.LoadMoreScrollListener {

    final OnScrollJsApi owner;

    WebViewScrollListener(OnScrollJsApi owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the owner has no web view, the update is only logged and nothing is sent.
        if (this.owner.webView != null) {
            int[] location = new int[2];
            // getLocationOnScreen fills index 0 with x and index 1 with y, in screen pixels.
            this.owner.webView.getLocationOnScreen(location);
            // the y value is passed on as its bitwise complement
            LogUtils.logErrorMessage("WebViewOnScrollJsApi", "webView Location x:" + location[0] +
                    "  y:" + ~location[1]);
            // For example, a y of 300 is sent as the string "-301", together with the owner's
            // scroll value.
            this.owner.executeToJs(this.owner.webView, this.owner.getScrollY(), "" + ~location[1]);
        } else {
            LogUtils.logErrorMessage("WebViewOnScrollJsApi", "webView is null");
        }
    }
}
