package com.dormevio.zhiyue.android.view.activity.vip;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The new phone's field: its send button and its verify button follow what is typed.
 */
class NewPhoneWatcher implements TextWatcher {

    final VipChangeBindPhoneActivity activity;

    NewPhoneWatcher(VipChangeBindPhoneActivity activity) {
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
        activity.updateSendButton();
        VerifyCodeWatcher.updateVerifyButton(activity);
    }
}
