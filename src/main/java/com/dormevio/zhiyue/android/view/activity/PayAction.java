/*
 * Action named pay that starts WebPayActivity for a result and then reports back to the page.
 * execute2 needs both the order (parameter 1) and the target (parameter 0). The result's WEBCB
 * extra is loaded into the WebView as a URL.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.pay.WebPayActivity;

public class PayAction extends JsApiBase {
    static int actionType = 2;
    Activity activity;
    int requestCode;
    WebView webView;

    public PayAction(Activity activity, WebView webView, int requestCode) {
        super("pay", actionType);
        this.activity = activity;
        this.webView = webView;
        this.requestCode = requestCode;
    }

    public String getPayTarget() {
        return getParam(0);
    }

    public String getPayOrder() {
        return getParam(1);
    }

    @Override
    public void execute2() {
        String payOrder = getPayOrder();
        String payTarget = getPayTarget();
        if (StringUtils.isNotBlank(payOrder) && StringUtils.isNotBlank(payTarget)) {
            WebPayActivity.startForResult(this.activity, payOrder, payTarget, this.requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither the request code nor the result code is checked. Any returned intent with a
        // non-blank WEBCB extra is loaded.
        if (data != null && this.webView != null) {
            String wd = data.getStringExtra("WEBCB");
            if (StringUtils.isNotBlank(wd)) {
                this.webView.loadUrl(wd);
            }
        }
    }
}
