package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;
import android.widget.EditText;

import com.dormevio.zhiyue.android.R;

/**
 * Changes the bound phone to the new one with the code that it received.
 */
class BindPhoneVerifyClickListener implements View.OnClickListener {

    final VipChangeBindPhoneActivity activity;

    BindPhoneVerifyClickListener(VipChangeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The code is trimmed but not checked. ChangePhoneCallback closes the screen on success.
        String code = ((EditText) activity.findViewById(R.id.input_verify_code)).getText().toString().trim();
        activity.memberRequests.changePhone(activity.phone(), code, false, false, new ChangePhoneCallback(activity));
    }
}
