package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.view.coupon.MemberRequests;

/**
 * Binds the phone typed with the code that it received (the model keeps the phone and the
 * session): the screen closes with RESULT_OK; else the error is shown.
 */
class BindPhoneClickListener implements View.OnClickListener, MemberRequests.MemberListener {

    final VipBindPhoneActivity activity;

    BindPhoneClickListener(VipBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The code is trimmed but not checked, so an empty code goes to bindMember as it is.
        String code = ((EditText) activity.findViewById(R.id.input_verify_code)).getText().toString().trim();
        activity.memberRequests.bindMember(activity.phone(), null, null, code, null, false, false, this);
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, ActionMessage action) {
        // When there is an exception, action is not read.
        if (e != null) {
            activity.showMessage(e.getMessage());
            return;
        }
        // The message is shown for every answer. Only code 0 closes the screen with RESULT_OK.
        activity.showMessage(action.getMessage());
        if (action.getCode() == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onStartup(Exception e, AppStartup startup) {
    }
}
