/*
 * start opens the screen for a result with the given request code, and launch opens it without
 * one; both put the same phone and from extras. initViews reads them, marks the step as BINDPHONE
 * and builds memberRequests over the app's model. It then prefills the new phone field and wires
 * the watchers and buttons that the steps superclass uses.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.MemberRequests;

/**
 * The screen that binds a phone number to the account: opened for a result with the phone to start
 * from and why it was opened. The phone and the code sent to it bind the phone; the screen then
 * ends with RESULT_OK.
 */
public class VipBindPhoneActivity extends VipStepsActivity {

    String phone;
    String from;

    public static void start(Activity activity, int requestCode, String phone, String from) {
        Intent intent = new Intent(activity, VipBindPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Activity activity, String phone, String from) {
        Intent intent = new Intent(activity, VipBindPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        from = getIntent().getStringExtra("from");
        setContentView(R.layout.activity_vip_bind_phone);
        setTitleBarVisible(false);
        // The step index is the enum's ordinal, so it follows the order of VipStepType.
        stepIndex = VipStepType.BINDPHONE.ordinal();
        app = ZhiyueApplication.getInstance();
        // Sets the inherited app and memberRequests for this screen.
        memberRequests = new MemberRequests(app.getZhiyueModel());
        setTitle(R.string.vip_bind_phone, 0);
        EditText phoneText = (EditText) findViewById(R.id.phone_num_new);
        // A blank or missing phone leaves the field empty.
        if (StringUtils.isNotBlank(phone)) {
            phoneText.setText(phone);
        }
        phoneText.addTextChangedListener(new NewPhoneWatcher(this));
        ((EditText) findViewById(R.id.input_verify_code)).addTextChangedListener(new VerifyCodeWatcher(this));
        // setupStepViews runs after both watchers are added; verifySendListener is inherited from
        // the steps superclass.
        setupStepViews();
        findViewById(R.id.lay_verify_send).setOnClickListener(verifySendListener);
        // VerifyCodeWatcher decides whether this button is visible.
        findViewById(R.id.btn_phone_verify).setOnClickListener(new BindPhoneClickListener(this));
    }
}
