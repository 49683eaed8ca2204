/*
 * Runs one tick of the verify-cash screen's send-button countdown, working on the activity's
 * countdownSeconds.
 */
package com.dormevio.zhiyue.android.view.activity.order.pay;

import android.widget.Button;

import com.dormevio.zhiyue.android.R;

/**
 * One second of the send button's countdown; at its end the button takes a tap again.
 */
class CountdownTask implements Runnable {

    final ShopAccountVerifyPhoneCashActivity activity;

    CountdownTask(ShopAccountVerifyPhoneCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A closing screen is left alone, so no views are touched after finish.
        if (activity.isFinishing()) {
            return;
        }
        // Above 1 the countdown goes on: at 5, showCountdown gets 4; at 1 the branch below ends
        // it.
        if (activity.countdownSeconds > 1) {
            activity.showCountdown(activity.countdownSeconds - 1);
        } else {
            // Zero marks that no countdown is left; the button gets back its send text and normal
            // background.
            activity.countdownSeconds = 0;
            Button button = (Button) activity.findViewById(R.id.btn_send_verify_code);
            button.setText(R.string.vip_send_code);
            button.setBackgroundResource(R.drawable.btn_main);
            button.setEnabled(true);
        }
    }
}
