/*
 * Lets the signed-in user confirm the phone bound to their account by entering a verification
 * code, then reports the outcome to the activity that started it. launch puts an account string in
 * the intent, and onCreate reads it and calls show. show fills in the phone number and wires click
 * listeners that each receive this activity. The resend countdown runs through showCountdown and
 * postCountdownTick, and finish turns codeVerified and inputCode into the result. The remaining
 * lifecycle overrides only wrap the superclass calls with NBS instrumentation.
 */
package com.dormevio.zhiyue.android.view.activity.order.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DigestUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.reflect.Field;

@NBSInstrumented
public class ShopAccountVerifyPhoneCashActivity extends FrameActivityBase {

    String savedPhone;
    /**
     * Seconds left on the resend countdown, as last set by showCountdown.
     */
    int countdownSeconds;
    /**
     * Read only in finish; while false, the caller gets RESULT_CANCELED whatever was typed.
     */
    boolean codeVerified = false;
    String inputCode;
    String accountInfo;

    /**
     * Starts this screen for a result, so the caller's onActivityResult receives requestCode and,
     * on success, the entered code under the extra "VERIFY_CODE".
     */
    public static void launch(Activity activity, int requestCode, String accountInfo) {
        Intent intent = new Intent(activity, ShopAccountVerifyPhoneCashActivity.class);
        intent.putExtra("accountinfo_cash", accountInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured, and
        // activityCreateEndIns closes it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_account_verify_phone);
        setupFrame(true);

        accountInfo = getIntent().getStringExtra("accountinfo_cash");

        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(R.string.check_phone);

        show();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        // Every exit passes through here, including the back key and the early finish in show, so
        // a result is always set before the activity closes.
        if (codeVerified) {
            Intent ret = new Intent();
            ret.putExtra("VERIFY_CODE", inputCode);
            setResult(RESULT_OK, ret);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    private void show() {
    	
        ZhiyueApplication app = (ZhiyueApplication) getApplication();
        User user = ((ZhiyueApplication) getApplication()).getModel().getUser();
        // Without a phone there is nothing to verify, so finishing here cancels the request. The
        // return keeps any listeners from being attached.
        if (user == null || StringUtils.isBlank(user.getPhone())) {
            finish();
            return;
        }

        String phone = user.getPhone();
        TextView phoneText = (TextView) findViewById(R.id.text_phone_number_info);
        phoneText.setText(phone);
        View sendButton = findViewById(R.id.btn_send_verify_code);
        sendButton.setOnClickListener(new SendCodeClickListener(this));

        // 光标颜色适配
        try {
            // Points the private cursor drawable field of the code input at R.drawable.cursor_ico.
            // Any reflection failure is swallowed, which leaves the default cursor.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set((AutoHideSoftInputEditView) findViewById(R.id.edit_verify_code_info), R.drawable.cursor_ico);
        } catch (Exception ignored) {
        }

        View saveBtn = findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(new SaveClickListener(this));

        View changePhoneClick = findViewById(R.id.tv_pavp_change_bind_phone);
        changePhoneClick.setOnClickListener(new ChangePhoneClickListener(this, phone));
    }

    final void showCountdown(int seconds) {
        // For example, showCountdown(60) stores 60 and formats it into the send button text, then
        // schedules the next tick one second later.
        countdownSeconds = seconds;

        Button v = (Button) findViewById(R.id.btn_send_verify_code);
        v.setText(String.format(getString(R.string.verify_code_waiting_second), seconds));
        Button button = (Button)findViewById(R.id.btn_send_verify_code);
        button.setBackgroundColor(Color.parseColor("#ffDCDCDC"));
        postCountdownTick();
    }

    final void postCountdownTick() {
        // A new Handler binds to the calling thread's looper, so this must run on a thread that
        // has one, normally the UI thread. No reference to it is kept, so the pending tick cannot
        // be cancelled from here.
        Handler handler = new Handler();
        handler.postDelayed(new CountdownTask(this), 1000);
    }

    final boolean verifyCode(String code, String correctCodeMd5) {
        // The code is concatenated with itself before hashing. For "1234", the MD5 of "12341234"
        // is compared with the expected hash, ignoring hex case. A null expected hash yields
        // false.
        String toMatch = code + code;
        String md5 = DigestUtil.getMD5(toMatch);
        return md5.equalsIgnoreCase(correctCodeMd5);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS before normal key handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
