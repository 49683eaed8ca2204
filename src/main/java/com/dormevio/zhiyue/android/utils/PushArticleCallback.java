/*
 * Logging callback for push log submissions. It writes a debug line at the start and then the
 * result's text when there is one.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

final class PushArticleCallback implements AsyncQueryTask.AsyncLoadCallback {

    @Override
    public void onBegin() {
        LogUtils.logDebug("StatisticalUtil", "collectPushArticle begin");
    }

    @Override
    public void handle(Exception e, Object arg, int cmd) {
        if (arg != null) {
            LogUtils.logDebug("StatisticalUtil", arg.toString());
        }
    }

}
