/*
 * Handles the parameterless "register" JS call. Only an anonymous user gets VipRegisterActivity
 * started for result with the caller-supplied request code. A user already logged in gets a toast
 * saying registration is not possible. When a result returns and the user is no longer anonymous,
 * the WebView reloads its current URL with the app's WebView headers so the page picks up the
 * login state.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.vip.VipRegisterActivity;

public class RegisterJsApi extends JsApiBase {
    Activity activity;
    static int paramCount = 0;
    int requestCode;
    WebView webView;

    public RegisterJsApi(Activity activity, int requestCode, WebView webView) {
        super("register", paramCount);
        this.activity = activity;
        this.requestCode = requestCode;
        this.webView = webView;
    }

    @Override
    public void execute2() {
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        if (application.getZhiyueModel() != null && application.getZhiyueModel().isUserAnonymous()) {
            VipRegisterActivity.startForResult(activity, requestCode);
        } else {
            ToastUtils.showMessage(activity, "您已登录，不能进行注册操作");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result code and data are ignored; the reload depends only on the current
        // login state and a non-null webView.
        if (ZhiyueApplication.getInstance() != null
                && ZhiyueApplication.getInstance().getZhiyueModel() != null
                && !ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous()
                && webView != null) {
            String url = webView.getUrl();
            //同步登录状态到Web页面
            webView.loadUrl(url, ZhiyueApplication.getInstance().getWebViewHeaders());
        }
    }
}
