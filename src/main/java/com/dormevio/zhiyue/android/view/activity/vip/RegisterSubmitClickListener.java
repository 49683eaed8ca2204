/*
 * Checks the phone, then the code, then the password, and shows only the first failure. When all
 * three pass, it asks memberRequests to create the member, and onStartup gets the answer. The
 * plain handle of the listener does nothing here, so only onStartup closes the screen.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.MemberRequests;

/**
 * Makes the member of the phone, its code and the password (the model keeps the session that the
 * answer opens): the screen closes with RESULT_OK; else the empty field or the error is shown.
 */
class RegisterSubmitClickListener implements View.OnClickListener, MemberRequests.MemberListener {

    final VipRegisterActivity activity;

    RegisterSubmitClickListener(VipRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.text(R.id.et_vr_phone);
        String code = activity.text(R.id.et_vr_code);
        String password = activity.text(R.id.et_vr_password);
        // The phone must pass isPhone, while the code and password need only not be blank, so a
        // password of spaces only is refused.
        if (!VipStepsActivity.isPhone(phone)) {
            activity.showMessage(activity.getString(R.string.vip_phone_invalid));
        } else if (StringUtils.isBlank(code)) {
            activity.showMessage(activity.getString(R.string.vip_input_code));
        } else if (StringUtils.isBlank(password)) {
            activity.showMessage(activity.getString(R.string.vip_set_password));
        } else {
            activity.memberRequests.createMember(phone, null, password, code, null, false, false, this);
        }
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onStartup(Exception e, AppStartup startup) {
        // On error the screen stays open with the fields as typed.
        if (e != null) {
            activity.showMessage(e.getMessage());
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void handle(Exception e, ActionMessage action) {
    }
}
