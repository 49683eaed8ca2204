package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.utils.login.LoginRequest;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.coupon.MemberRequests;

/**
 * The member login screen: the phone, a code sent to it by SMS, the ways to the password login and
 * to the one-key login of this phone's number.
 * A member that the code login made has no nickname yet (nick status 0) and completes the profile
 * first; a member without a phone binds one, unless the screen that asked for the login says that
 * binding is optional. The screen closes with RESULT_OK once the user is logged in. The screen that
 * starts it may name what the user was about to do (its entry), which the login steps' trace
 * carries.
 */
public class VipLoginActivity extends FrameActivity {

    /**
     * These are the request codes of the screens this one starts; onActivityResult tells them
     * apart.
     */
    static final int REQUEST_PASSWORD_LOGIN = 1;
    static final int REQUEST_USER_INFO = 2;
    static final int REQUEST_BIND_PHONE = 3;
    /**
     * One minute: how long the send button rests after a code goes out.
     */
    static final int CODE_WAIT_MILLIS = 60000;

    MemberRequests memberRequests;
    boolean phoneBindOptional;
    String entry;
    String entryId;
    private final Handler handler = new Handler();

    /**
     * Every start without a phoneBindOptional argument passes true, so a member without a phone is
     * not made to bind one.
     */
    public static void start(Activity activity) {
        activity.startActivity(buildIntent(activity, true, null));
    }

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, true, null), requestCode);
    }

    public static void startForResult(Activity activity, int requestCode) {
        start(activity, requestCode);
    }

    /**
     * Before the action (a message to, a follow of the target) that needs a member.
     */
    public static void start(Activity activity, ActionParamsBuilder.ActionType action, String targetId) {
        // Without a requestCode the caller never sees the RESULT_OK. The entry is traced before
        // the screen opens.
        activity.startActivity(buildIntent(activity, true, entryRequest(action, targetId)));
    }

    public static void start(Activity activity, int requestCode, ActionParamsBuilder.ActionType action, String targetId) {
        activity.startActivityForResult(buildIntent(activity, true, entryRequest(action, targetId)), requestCode);
    }

    public static void startForAction(Activity activity, int requestCode, ActionParamsBuilder.ActionType action, String targetId) {
        start(activity, requestCode, action, targetId);
    }

    /**
     * phoneBindOptional: a member without a phone may go on without binding one.
     */
    public static void start(Activity activity, boolean phoneBindOptional, int requestCode, LoginRequest request) {
        // A null request is neither traced nor put into the intent.
        if (request != null) {
            EventTracker.upDataTraceAction(request);
        }
        activity.startActivityForResult(buildIntent(activity, phoneBindOptional, request), requestCode);
    }

    private static LoginRequest entryRequest(ActionParamsBuilder.ActionType action, String targetId) {
        // Whatever upDataTraceAction returns is what buildIntent reads the entry and its id from.
        return EventTracker.upDataTraceAction(ActionParamsBuilder.createEntryRequest(action, targetId));
    }

    private static Intent buildIntent(Activity activity, boolean phoneBindOptional, LoginRequest request) {
        Intent intent = new Intent(activity, VipLoginActivity.class);
        // This extra is always put, so onCreateContent reads the caller's value. Its default of
        // true only applies to an intent built some other way.
        intent.putExtra("phoneBindOptional", phoneBindOptional);
        if (request != null) {
            // Without a request there are no ENTRY and ENTRYID extras, and step() traces both as
            // empty strings.
            intent.putExtra("ENTRY", request.getEntry());
            intent.putExtra("ENTRYID", request.getEntryId());
        }
        return intent;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_login);
        setupFrame(false);
        setHeaderTitle(R.string.vip_login_title);
        memberRequests = new MemberRequests(ZhiyueApplication.getInstance().getZhiyueModel());
        phoneBindOptional = getIntent().getBooleanExtra("phoneBindOptional", true);
        entry = getIntent().getStringExtra("ENTRY");
        entryId = getIntent().getStringExtra("ENTRYID");
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
        findViewById(R.id.tv_vl_send).setOnClickListener(new LoginSendCodeClickListener(this));
        findViewById(R.id.btn_vl_login).setOnClickListener(new CodeLoginClickListener(this));
        findViewById(R.id.tv_vl_password_login).setOnClickListener(new PasswordLoginClickListener(this));
        findViewById(R.id.tv_vl_one_key_login).setOnClickListener(new OneKeyLoginClickListener(this));
        // The login home step is traced each time the screen is created.
        EventTracker.submitTraceAction(step(ActionParamsBuilder.LoginStep.LOGINHOME));
    }

    /**
     * The trace of a login step, under the entry that the screen was started for.
     */
    final LoginRequest step(ActionParamsBuilder.LoginStep step) {
        // A blank or missing entry or entry id goes into the trace as "", never as null.
        return ActionParamsBuilder.createLoginRequest("", step, StringUtils.isBlank(entry) ? "" : entry,
                StringUtils.isBlank(entryId) ? "" : entryId, null, "");
    }

    final String phone() {
        return ((EditText) findViewById(R.id.et_vl_phone)).getText().toString().trim();
    }

    final String code() {
        return ((EditText) findViewById(R.id.et_vl_code)).getText().toString().trim();
    }

    /**
     * The send button rests for a minute after a code went out.
     */
    final void codeSent() {
        final View send = findViewById(R.id.tv_vl_send);
        // The button is disabled at once, so a second tap cannot send another code for
        // CODE_WAIT_MILLIS. The captured view is enabled again without a new lookup.
        send.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                send.setEnabled(true);
            }
        }, CODE_WAIT_MILLIS);
    }

    /**
     * Logged in with the code or the one-key login: a new member completes the profile first.
     */
    final void loggedIn() {
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        // Nick status 0 marks a member that the code login has just made. A null user goes
        // straight to done().
        if (user != null && user.getNickStatus() == 0) {
            VipCodeLoginRegestUserInfoActivity.start(this, user, false, REQUEST_USER_INFO);
        } else {
            done();
        }
    }

    /**
     * The member is in: one without a phone binds one first, unless that is optional.
     */
    final void done() {
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        // A null user is not sent to bind a phone; it ends with RESULT_OK like a bound member.
        if (!phoneBindOptional && user != null && !user.isBinded()) {
            VipBindPhoneActivity.start(this, REQUEST_BIND_PHONE, null, "bind");
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The password login or the profile ends the login (the phone's binding may follow); back from
     * the password login, the code login is still offered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile screen ends the login whatever its result. The password login ends it only
        // with RESULT_OK, so backing out of it leaves this screen open.
        if (requestCode == REQUEST_USER_INFO || (requestCode == REQUEST_PASSWORD_LOGIN && resultCode == RESULT_OK)) {
            done();
        } else if (requestCode == REQUEST_BIND_PHONE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This drops the pending re-enable of the send button, so it never runs after the screen
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
