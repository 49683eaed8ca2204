/*
 * Reports the outcome of a direct share to the page through the owning ShareToAction's
 * callBackToJs, as "true" or "false".
 */
package com.dormevio.zhiyue.android.view.activity;

class ShareToResultListener implements com.dormevio.zhiyue.android.utils.share.ShareAction.ResultListener{

    final ShareToAction owner;
    ShareToResultListener(ShareToAction owner){
        this.owner = owner;
    }
    @Override
    public void onResult(boolean result) {
        owner.callBackToJs(owner.webView, (result ? "true" : "false"));
    }
}
