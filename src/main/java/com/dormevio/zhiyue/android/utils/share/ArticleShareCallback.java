package com.dormevio.zhiyue.android.utils.share;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Gets the backend's answer to the report of a share of an article (on the channel type) and hands
 * it, with its reward, to the share's action listener.
 */
class ArticleShareCallback implements AsyncQueryTask.AsyncLoadCallback<ActionMessage> {
    final ShareAction shareAction;
    final String type;

    ArticleShareCallback(ShareAction shareAction, String type) {
        this.shareAction = shareAction;
        this.type = type;
    }

    @Override
    public void handle(Exception e, ActionMessage result, int count) {
        // Only a successful answer reaches the listener. On an error, or without a listener,
        // nothing is told.
        if (e == null && shareAction.actionListener != null) {
            shareAction.actionListener.onAction(result);
        }
    }

    /**
     * Nothing to do when the query starts.
     */
    @Override
    public void onBegin() {
    }
}
