package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.vip.VipDialog;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * The backend's answer to a post of the share composer: a post that went out answers RESULT_OK
 * and shows the member dialog, whose end closes the composer; a failure is shown and Send works
 * again.
 */
class ShareSendCallback implements AsyncQueryTask.AsyncLoadCallback<ActionMessage> {
    final ShareActivity activity;
    final View sendButton;

    ShareSendCallback(ShareActivity activity, View sendButton) {
        this.activity = activity;
        this.sendButton = sendButton;
    }

    @Override
    public void handle(Exception e, ActionMessage result, int count) {
        if (e != null || result == null || result.getCode() != 0) {
            // The backend's message is shown only when it answered without an exception. Otherwise
            // the generic failure text is shown.
            ToastUtils.showMessage(activity, result != null && e == null ? result.getMessage()
                    : activity.getString(R.string.text_share_fail));
            sendButton.setEnabled(true);
            return;
        }
        // The result is set before the dialog, so it is already in place when the dialog's end
        // closes the screen.
        activity.setResult(Activity.RESULT_OK);
        new VipDialog(activity, activity.appShare ? VipDialog.VipShareType.SHARE_APP : VipDialog.VipShareType.SHARE_ARTICLE,
                new ActivityFinishListener(activity)).show(null, result.getMessage());
    }

    @Override
    public void onBegin() {
    }
}
