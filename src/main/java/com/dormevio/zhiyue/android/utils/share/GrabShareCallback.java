package com.dormevio.zhiyue.android.utils.share;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Gets the backend's answer to the report of a share of a grabbed article (on the channel type) and hands
 * it, with its reward, to the share's action listener.
 */
class GrabShareCallback implements AsyncQueryTask.AsyncLoadCallback<ActionMessage> {
    final ShareAction shareAction;
    final String type;

    GrabShareCallback(ShareAction shareAction, String type) {
        this.shareAction = shareAction;
        this.type = type;
    }

    @Override
    public void handle(Exception e, ActionMessage result, int count) {
        // A failed report shows nothing. The listener hears only when the request ended without an
        // exception, and it gets the result unchecked.
        if (e == null && shareAction.actionListener != null) {
            shareAction.actionListener.onAction(result);
        }
    }

    @Override
    public void onBegin() {
    }
}
