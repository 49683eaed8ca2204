/*
 * Connects a browser activity's web view to its UI and to the system file picker. Progress and
 * title callbacks drive the progress bar and the title. The file chooser hooks store the page's
 * callback on the browser so the picked file can be returned later. The three single-file
 * openFileChooser overloads keep a one-Uri callback in uploadMessage, while onShowFileChooser
 * keeps a Uri-array callback in filePathCallback.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.utils.LogUtils;

class BrowserChromeClient extends cn.pedant.SafeWebViewBridge.InjectedChromeClient {

    final BrowserBase browser;

    BrowserChromeClient(BrowserBase browser,String jsNamespace,Class jsApiClass) {
        super(jsNamespace, jsApiClass);
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogUtils.logDebug("FrameActivity", "load startUrl progress = " + newProgress);
        // The bar is hidden at 100 percent or more, while the page-start callback of the web view
        // client shows it again.
        if (newProgress >= 100) {
            // 隐藏进度条
            browser.progressBar.setVisibility(View.INVISIBLE);
        }
        super.onProgressChanged(view, newProgress);
        // The title is refreshed from the web view on every progress tick as well as in
        // onReceivedTitle, so it tracks the page even before a title event arrives.
        browser.updateTitle(browser.webView.getTitle());
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        browser.updateTitle(title);
    }

    @SuppressWarnings("unused")
    protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        // The callback is stored before the chooser is shown, so it is in place for the browser's
        // result handling when a file is picked.
        browser.uploadMessage = uploadMsg;
        browser.showFileChooser();
    }

    @SuppressWarnings("unused")
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        browser.uploadMessage = uploadMsg;
        browser.showFileChooser();
    }

    @SuppressWarnings("unused")
    protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
        browser.uploadMessage = uploadMsg;
        browser.showFileChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
            filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        // A still-pending earlier request is answered with null first, so the page is not left
        // waiting when a new chooser opens.
        if (browser.filePathCallback != null) {
            browser.filePathCallback.onReceiveValue(null);
            browser.filePathCallback = null;
        }
        browser.filePathCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        try {
            // The picked files come back through the browser activity's result, with request code
            // 0x259.
            browser.startActivityForResult(intent, 0x259);
        } catch (ActivityNotFoundException e) {
            // If no app can handle the intent, the stored callback is dropped and a toast is
            // shown. Returning false then tells the web view that no chooser was opened.
            browser.filePathCallback = null;
            Toast.makeText(browser.getBaseContext(), "Cannot Open File Chooser",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

}
