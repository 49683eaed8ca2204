/*
 * The countdown starts only on success, right after the sent toast; an error shows its message and
 * starts no countdown.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * The code went out: the send button counts down; else the error is shown.
 */
class VerifySentCallback implements AsyncQueryTask.AsyncLoadCallback<Object> {

    final VipStepsActivity activity;

    VerifySentCallback(VipStepsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Exception e, Object result, int count) {
        if (e != null) {
            activity.showMessage(e.getMessage());
        } else {
            activity.showToastRes(R.string.vip_code_sent);
            activity.startCountdown();
        }
    }

    @Override
    public void onBegin() {
    }
}
