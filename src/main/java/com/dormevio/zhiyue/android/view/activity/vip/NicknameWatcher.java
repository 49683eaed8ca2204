package com.dormevio.zhiyue.android.view.activity.vip;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The commit button takes a tap once a nickname and a gender are there.
 */
class NicknameWatcher implements TextWatcher {

    final VipCodeLoginRegestUserInfoActivity activity;

    NicknameWatcher(VipCodeLoginRegestUserInfoActivity activity) {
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
        // The button stays disabled while a request is pending, whatever the input; otherwise
        // checkInput decides.
        activity.commitButton.setEnabled(!activity.pending && activity.checkInput());
    }
}
