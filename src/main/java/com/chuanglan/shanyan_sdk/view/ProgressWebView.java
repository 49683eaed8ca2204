package com.chuanglan.shanyan_sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.chuanglan.shanyan_sdk.utils.ToastUtils;

/**
 * A WebView with a thin bar along its top that shows how far the page has loaded. A page with a
 * certificate error asks the user before anything more happens.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style draws a bar instead of a spinner. A maximum of 100 matches the 0 to
        // 100 range of newProgress.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils.dpToPx(context, 2)));
        // This is the default client; any later setWebViewClient call replaces it.
        setWebViewClient(new WebViewCallback());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown again as soon as a new load reports less.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /** Loads inside the view; on a certificate error shows a dialog whose buttons both cancel the load. */
    public static class WebViewCallback extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The view's context must be an activity to show the dialog. Because the dialog is not
            // cancelable, the user must press one of the two buttons.
            new AlertDialog.Builder(view.getContext())
                    .setMessage("SSL证书验证失败，是否继续访问？")
                    .setPositiveButton(android.R.string.ok, new SslProceedListener(this, handler))
                    .setNegativeButton(android.R.string.cancel, new SslCancelListener(this, handler))
                    .setCancelable(false)
                    .show();
        }
    }
}
