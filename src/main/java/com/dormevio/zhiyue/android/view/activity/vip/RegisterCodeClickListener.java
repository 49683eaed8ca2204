/*
 * A tap reads the phone and, if it is well formed, asks memberRequests to check it with this
 * object as listener. A check answered with code 0 sends the SMS with this object as callback, and
 * that answer shows either its error or the sent notice. The phone is kept in a field between the
 * tap and the answer, so the SMS goes to the number that was checked, not to the field's later
 * text.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.coupon.ActionMessageTask;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Sends the registration's code to the phone typed, once the check tells that no member has it;
 * else shows why not.
 */
class RegisterCodeClickListener implements View.OnClickListener, ActionMessageTask.ActionListener,
        AsyncQueryTask.AsyncLoadCallback<Object> {

    final VipRegisterActivity activity;
    private String phone;

    RegisterCodeClickListener(VipRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        phone = activity.text(R.id.et_vr_phone);
        // An ill-formed phone stops here, and no request is made.
        if (!VipStepsActivity.isPhone(phone)) {
            activity.showMessage(activity.getString(R.string.vip_phone_invalid));
            return;
        }
        activity.memberRequests.checkPhone(phone, this);
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, ActionMessage actionMessage) {
        // An error and a nonzero code both show a message and send no SMS.
        if (e != null) {
            activity.showMessage(e.getMessage());
        } else if (actionMessage.getCode() != 0) {
            activity.showMessage(actionMessage.getMessage());
        } else {
            activity.memberRequests.sendSms(0, phone, null, null, this);
        }
    }

    @Override
    public void handle(Exception e, Object result, int count) {
        activity.showMessage(e != null ? e.getMessage() : activity.getString(R.string.vip_code_sent));
    }
}
