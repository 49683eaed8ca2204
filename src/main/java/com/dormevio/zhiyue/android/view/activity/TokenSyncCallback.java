/*
 * Callback for a token query from SplashActivity. It casts the untyped result to TokenMeta and
 * reads whether the activity is finishing; the token, the exception and the request code do not
 * change what it does.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.TokenMeta;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TokenSyncCallback implements AsyncQueryTask.AsyncLoadCallback {
    final SplashActivity splashActivity;

    TokenSyncCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    public void handle(Exception e, Object result, int what) {
        handleTokenResult(e, (TokenMeta) result, what);
    }

    public void onBegin() {
    }

    public void handleTokenResult(Exception e, TokenMeta result, int what) {
        boolean flag = splashActivity.isFinishing();
        if (flag);
    }
}
