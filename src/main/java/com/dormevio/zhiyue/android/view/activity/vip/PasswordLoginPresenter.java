package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.utils.login.LoginRequest;
import com.dormevio.zhiyue.android.view.coupon.BaseStartupTask;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

/**
 * What the password login screen does: the account (a phone or a name) and its password, the
 * login (LoginTask), and the skip of the header's right button when the screen offers it. A login
 * closes the screen with RESULT_OK; the login steps' trace gets the password login under the
 * screen's entry.
 */
class PasswordLoginPresenter implements View.OnClickListener, BaseStartupTask.LogoutCallback {

    final Activity activity;
    private boolean needSkip;
    private String entry;
    private String entryId;
    /**
     * True from the tap until LoginTask answers. The login button stays disabled meanwhile, so a
     * second tap starts no second login.
     */
    private boolean loggingIn;

    PasswordLoginPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * False when a member is logged in already: the screen has nothing to do then.
     */
    boolean initialize(Bundle savedInstanceState, Object state) {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // Only a user who exists and is not anonymous counts as logged in; an anonymous user, or
        // none, gets the screen.
        if (app.getZhiyueModel().getUser() != null && !app.getZhiyueModel().isUserAnonymous()) {
            return false;
        }
        Intent intent = activity.getIntent();
        needSkip = intent.getBooleanExtra("", false);
        entry = intent.getStringExtra("ENTRY");
        entryId = intent.getStringExtra("ENTRYID");
        ((TextView) activity.findViewById(R.id.header_title)).setText(R.string.vip_password_login);
        TextView skip = (TextView) activity.findViewById(R.id.btn_header_right_0);
        skip.setText(R.string.vip_skip);
        // btnActionHeaderRight0 also checks needSkip, so the skip does nothing when the screen
        // does not offer it.
        skip.setVisibility(needSkip ? View.VISIBLE : View.GONE);
        // The intent's phone fills the account; without one, the field is left as it is.
        refresh(intent.getStringExtra("PHONE"), false);
        activity.findViewById(R.id.btn_pl_login).setOnClickListener(this);
        return true;
    }

    /**
     * Puts the account in (null keeps the typed one), empties the password when clear is set.
     */
    void refresh(String account, boolean clear) {
        if (account != null) {
            ((EditText) activity.findViewById(R.id.et_pl_account)).setText(account);
        }
        if (clear) {
            ((EditText) activity.findViewById(R.id.et_pl_password)).setText("");
        }
        // Every refresh applies loggingIn to the button again.
        activity.findViewById(R.id.btn_pl_login).setEnabled(!loggingIn);
    }

    /**
     * The password login starts no screen of its own.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    void finish() {
        loggingIn = false;
    }

    void btnActionHeaderRight0() {
        if (needSkip) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed; the password is taken as typed, spaces included.
        String account = ((EditText) activity.findViewById(R.id.et_pl_account)).getText().toString().trim();
        String password = ((EditText) activity.findViewById(R.id.et_pl_password)).getText().toString();
        if (StringUtils.isBlank(account) || StringUtils.isBlank(password)) {
            ToastUtils.showToastRes(activity, R.string.vip_input_account_password);
            return;
        }
        // Set before refresh so the button is disabled at once.
        loggingIn = true;
        refresh(null, false);
        EventTracker.submitTraceAction(step());
        new LoginTask(ZhiyueApplication.getInstance(), account, password).setCallback(this).execute();
    }

    private LoginRequest step() {
        // A blank entry or entry id goes into the trace as "", never as null.
        return ActionParamsBuilder.createLoginRequest("", ActionParamsBuilder.LoginStep.PASSWORDLOGIN,
                StringUtils.isBlank(entry) ? "" : entry, StringUtils.isBlank(entryId) ? "" : entryId, null, "");
    }

    @Override
    public void onResult(AppStartup startup, Exception e) {
        // Cleared first, even when the screen is closing.
        loggingIn = false;
        // The screen may have closed while the login ran; then there is no toast and no result.
        if (activity.isFinishing()) {
            return;
        }
        if (e != null) {
            ToastUtils.showMessage(activity, e.getMessage());
            // On failure the password is emptied and the button enabled again; the account stays.
            refresh(null, true);
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
