package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

/**
 * The base of the app's browsers: the layout of getLayoutId() with its web view (R.id.web_view)
 * and progress bar (R.id.progress_bar), the page's title and file uploads (BrowserChromeClient),
 * and the JS APIs that the page calls, which get this screen's activity results.
 */
public abstract class BrowserBase extends ZhiyueActivity {

    /**
     * The JS APIs take request codes 200 to 212. This range must not reach
     * FILE_CHOOSER_REQUEST_CODE, or onActivityResult would answer a JS API's result as a file
     * pick.
     */
    static final int JS_API_REQUEST_CODE = 200;
    static final int FILE_CHOOSER_REQUEST_CODE = 0x259;

    JsWebView webView;
    ProgressBar progressBar;
    String url;
    String currentUrl;
    JsApiController jsApiController;
    ValueCallback uploadMessage;
    ValueCallback<Uri[]> filePathCallback;

    abstract int getLayoutId();

    /**
     * Shows the page's title in the header.
     */
    abstract void setTitle(String title);

    /**
     * The header's right text, in a browser that has one.
     */
    View getRightTextView() {
        // Null when the browser has no right text.
        return null;
    }

    /**
     * Shows an icon at the header's right, in a browser that has one.
     */
    protected void setRightIcon(int iconId) {
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        webView = (JsWebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView.setWebChromeClient(new BrowserChromeClient(this, JsWebView.JS_NAMESPACE, JsWebView.JsBridge.class));
        // Bound only after the web view is found, since the controller and its API runner are
        // given that view.
        jsApiController = bindJsApis(this, webView, JS_API_REQUEST_CODE);
        super.setupContent(savedInstanceState);
    }

    /**
     * Makes the JS APIs of the screen that shows the web view and lets them run its page's calls;
     * the screen hands its activity results and its end to the controller returned. Request codes
     * from baseRequestCode to baseRequestCode + 12 are the APIs'. A call that needs a login opens
     * the login screen instead, for an anonymous user.
     */
    static JsApiController bindJsApis(Activity activity, JsWebView webView, int baseRequestCode) {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        JsApiController controller = new JsApiController(activity, webView, app.getImageLoader(), app.getZhiyueModel(),
                app.getArticleContentTransform(), activity.getLayoutInflater(), baseRequestCode);
        // A login-only call from an anonymous user is dropped, not queued, so the page has to make
        // the call again after the login.
        webView.setJsApiRunner(apiUrl -> {
            if (controller.isLoginRequired(apiUrl) && app.getZhiyueModel().isUserAnonymous()) {
                VipLoginActivity.start(activity);
            } else {
                controller.runJsApiUrl(apiUrl);
            }
        });
        return controller;
    }

    void updateTitle(String title) {
        setTitle(title);
    }

    /**
     * Lets the user pick a file for the page's upload (the callback in uploadMessage).
     */
    void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except the file chooser's goes to the JS APIs, including codes that are not
        // theirs.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            jsApiController.onActivityResult(requestCode, resultCode, data);
        } else if (filePathCallback != null) {
            // Null tells the page that nothing was picked: cancelled, no data, or no URI.
            filePathCallback.onReceiveValue(data == null || data.getData() == null || resultCode != RESULT_OK ? null
                    : new Uri[] {data.getData()});
            filePathCallback = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
            uploadMessage = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is ended before the web view it was bound to is destroyed.
        jsApiController.onDestroy();
        webView.destroy();
        super.onDestroy();
    }
}
