package com.dormevio.zhiyue.android.view.activity.order.pay;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.MemberRequests;

/**
 * Sends a code to the user's phone. The button keeps the answer's check of the code (its tag) for
 * the save button, and counts down until another code may be sent.
 */
class SendCodeClickListener implements View.OnClickListener, AsyncQueryTask.AsyncLoadCallback<VoSendSmsResult> {

    /**
     * Seconds before another code may be sent, handed to the screen's countdown.
     */
    static final int WAIT_SECONDS = 60;

    final ShopAccountVerifyPhoneCashActivity activity;
    private View button;

    SendCodeClickListener(ShopAccountVerifyPhoneCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Kept because the answer arrives later and must reach the same button.
        button = v;
        activity.savedPhone = ZhiyueApplication.getInstance().getZhiyueModel().getUser().getPhone();
        new MemberRequests(ZhiyueApplication.getInstance().getZhiyueModel())
                .sendSms(0, activity.savedPhone, null, null, this);
    }

    @Override
    public void onBegin() {
        // Disabled while the request runs; here only a failure enables it again, so a success
        // leaves it off through the countdown.
        button.setEnabled(false);
    }

    @Override
    public void handle(Exception e, VoSendSmsResult result, int count) {
        if (e != null) {
            button.setEnabled(true);
            activity.showMessage(e.getMessage());
            return;
        }
        // The save button reads this tag to check the code that the user types.
        button.setTag(result.getCodeMd5());
        activity.showCountdown(WAIT_SECONDS);
    }
}
