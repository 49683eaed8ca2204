package com.dormevio.zhiyue.android.view.activity.vip;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The phone field of a step screen: its send button and its verify button follow what is typed.
 */
class NewPhoneWatcher implements TextWatcher {

    final VipStepsActivity activity;

    NewPhoneWatcher(VipStepsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both buttons are updated after every edit, since each one depends on the phone typed.
        activity.updateSendButton();
        VerifyCodeWatcher.updateVerifyButton(activity);
    }
}
