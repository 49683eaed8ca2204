/*
 * Shows the membership step where a user replaces the bound phone number. It is launched with the
 * old number in an intent extra and shows that number in a tip, coloured at the end of the text.
 * It hides the step bar's next button. Text watchers on the new-phone and code fields, the
 * inherited verifySendListener and a BindPhoneVerifyClickListener do the input checks and
 * requests, so onCreate must set stepIndex, app and memberRequests before the user can touch them.
 * The remaining overrides report lifecycle and key events to the tracing agent before or after
 * calling super.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.coupon.MemberRequests;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * Description: 修改手机号界面
 */
@NBSInstrumented
public class VipChangeBindPhoneActivity extends VipStepsActivity {

    /**
     * Built when the field is initialised with a reference to this activity; onCreate attaches it
     * only to the clickable confirm button.
     */
    private View.OnClickListener verifyClickListener = new BindPhoneVerifyClickListener(this);

    /**
     * The extra key written here must match the one showOldPhone reads back.
     */
    public static void startWithOldPhone(Activity activity, String phone) {
        Intent intent = new Intent(activity, VipChangeBindPhoneActivity.class);
        intent.putExtra("OLD_NIND_PHONE", phone);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_change_bind_phone);

        setTitleBarVisible(false);
        // Records this screen's position as the ordinal of CHANGEBIND; it is assigned before
        // setupStepViews runs.
        stepIndex = VipStepType.CHANGEBIND.ordinal();

        app = (ZhiyueApplication) getApplication();
        // Needs app to be assigned on the line above, because the requests are built on the
        // application's model.
        memberRequests = new MemberRequests(app.getModel());

        setTitle(R.string.user_info_change_phone, 0);
        showOldPhone();
        setNextVisible(false);
        setupStepViews();

        addInputWatchers();

        findViewById(R.id.lay_verify_send).setOnClickListener(verifySendListener);

        // Both the clickable and unclickable confirm buttons get the same OK label, but only the
        // clickable one gets a listener.
        findViewById(R.id.btn_phone_verify).setOnClickListener(verifyClickListener);
        ((TextView) findViewById(R.id.btn_phone_verify_unclickable)).setText(R.string.btn_ok);
        ((TextView) findViewById(R.id.btn_phone_verify)).setText(R.string.btn_ok);
        ((TextView) findViewById(R.id.phone_num_new)).setHint(R.string.vip_input_new_phone_num);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void showOldPhone() {
        TextView tvVcbpBindphone = (TextView) findViewById(R.id.tv_vcbp_bindphone);

        String content = getIntent().getStringExtra("OLD_NIND_PHONE");
        String tip = String.format(getString(R.string.vip_old_bind_phone), content);

        SpannableString spannableString = new SpannableString(tip);
        // The colour covers the last content.length() characters, which assumes the formatted tip
        // ends with the phone number. For example, a 20-character tip that ends with an
        // 11-character number colours indexes 9 to 20.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.iOS7_f0__district)), tip.length() - content.length(), tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvVcbpBindphone.setText(spannableString);
    }

    @Override
    protected void onBackAction() {
        // Back closes the screen straight away, with no confirmation.
        finish();
    }

    private void addInputWatchers() {
        EditText newPhone = (EditText) findViewById(R.id.phone_num_new);
        newPhone.addTextChangedListener(new NewPhoneWatcher(this));

        EditText inputCodeText = (EditText) findViewById(R.id.input_verify_code);
        inputCodeText.addTextChangedListener(new VerifyCodeWatcher(this));
    }

    @Override
    public void initImmersionBar() {
        // Only the status bar colour is set here.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_d__district).init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is reported to the tracing agent first; handling is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
