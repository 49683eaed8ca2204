package com.dormevio.zhiyue.android.view.activity.vip;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.coupon.MemberRequests;

/**
 * A screen of a phone flow (binding or changing the phone): the title bar or the step's own title,
 * the step line, the phone field (R.id.phone_num_new) with its "send code" button
 * (R.id.lay_verify_send, verifySendListener) that counts down once a code went out, and a next
 * button. The back button and the back key both go to onBackAction.
 */
public class VipStepsActivity extends ZhiyueSlideActivity {

    /**
     * How long the send button counts down after a code goes out, in one-second ticks.
     */
    static final int CODE_WAIT_SECONDS = 60;

    protected int stepIndex;
    protected ZhiyueApplication app;
    protected MemberRequests memberRequests;
    protected View.OnClickListener verifySendListener = new VerifySendClickListener(this);

    int secondsLeft;
    private final Handler handler = new Handler();

    protected void setTitleBarVisible(boolean visible) {
        findViewById(R.id.header).setVisibility(visible ? View.VISIBLE : View.GONE);
        // Exactly one of the two shows: the header or the step's own title.
        findViewById(R.id.ll_vs_title).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The title, and the line below the step's own title (0 for none).
     */
    protected void setTitle(int titleRes, int subTitleRes) {
        ((TextView) findViewById(R.id.header_title)).setText(titleRes);
        ((TextView) findViewById(R.id.tv_vs_title)).setText(titleRes);
        TextView subTitle = (TextView) findViewById(R.id.tv_vs_sub_title);
        subTitle.setVisibility(subTitleRes == 0 ? View.GONE : View.VISIBLE);
        if (subTitleRes != 0) {
            subTitle.setText(subTitleRes);
        }
    }

    protected void setNextVisible(boolean visible) {
        findViewById(R.id.btn_vs_next).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setupStepViews() {
        ((TextView) findViewById(R.id.tv_vs_step)).setText(getResources().getStringArray(R.array.vip_step_names)[stepIndex]);
        findViewById(R.id.tv_vs_back).setOnClickListener(new StepBackClickListener(this));
        // The send button starts in the state that the typed phone and any running countdown give
        // it.
        updateSendButton();
    }

    protected void onBackAction() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    final String phone() {
        return ((EditText) findViewById(R.id.phone_num_new)).getText().toString().trim();
    }

    static boolean isPhone(String phone) {
        // Eleven digits starting with 1. phone() trims surrounding spaces, and spaces inside fail
        // the match.
        return phone.matches("1\\d{10}");
    }

    /**
     * The send button takes a tap while a well-formed phone is typed and no code is on its way.
     */
    final void updateSendButton() {
        // secondsLeft is 0 only outside a countdown, so the button stays off while one runs.
        findViewById(R.id.lay_verify_send).setEnabled(secondsLeft == 0 && isPhone(phone()));
    }

    final void sendVerifyCode() {
        String phone = phone();
        if (!isPhone(phone)) {
            showToastRes(R.string.vip_phone_invalid);
            return;
        }
        // secondsLeft is not touched here; only startCountdown sets it.
        memberRequests.sendSms(0, phone, null, null, new VerifySentCallback(this));
    }

    final void startCountdown() {
        secondsLeft = CODE_WAIT_SECONDS;
        tick();
    }

    final void tick() {
        TextView send = (TextView) findViewById(R.id.tv_verify_send);
        // From 60, the text shows 60 down to 1, and the 61st tick restores the send text. The
        // button is enabled again on the tick that shows 1, since secondsLeft has just reached 0.
        if (secondsLeft > 0) {
            send.setText(getString(R.string.verify_code_waiting_second, secondsLeft));
            secondsLeft--;
            handler.postDelayed(new CountdownTick(this), 1000);
        } else {
            send.setText(R.string.vip_send_code);
        }
        updateSendButton();
    }

    @Override
    protected void onDestroy() {
        // This drops the pending ticks, so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
