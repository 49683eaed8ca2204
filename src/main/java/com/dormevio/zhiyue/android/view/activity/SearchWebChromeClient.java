/*
 * Drives the search screen's loading state and header layout from page load progress. Above 20
 * percent the web view replaces the loading view. At 20 or below, the loading view returns only if
 * it had been hidden. When a page finishes, the back button is shown with no left margin on the
 * search field if the web view has history; otherwise the button is hidden and the field gets a
 * 15dp margin.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.R;

class SearchWebChromeClient extends WebChromeClient {

    final SquareSearchResultActivity activity;
    final View loadingView;

    SearchWebChromeClient(SquareSearchResultActivity activity, View loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (newProgress > 20) {
            loadingView.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
        } else if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
        }

        if (newProgress == 100) {
            if (activity.webView != null && activity.webView.canGoBack()) {//如果能够后退
                activity.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);//显示返回按钮
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.et_search)
                        .getLayoutParams();
                params.setMargins(0, 0, 0, 0);//有返回按钮，边距为0
            } else {//如果不能后退
                activity.findViewById(R.id.btn_back).setVisibility(View.GONE);//隐藏返回按钮
                DisplayMetrics dm = SquareSearchResultActivity.app.getDisplayMetrics();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.et_search)
                        .getLayoutParams();
                // Converts 15dp to pixels rounded to the nearest whole number: density 2.0 gives
                // 30.5, cast to 30, and density 3.0 gives 45.
                params.setMargins((int) (15 * dm.density + 0.5), 0, 0, 0);//左边距15dp
            }
        }

        super.onProgressChanged(webView, newProgress);
    }

}
