/*
 * Each edit of the code field reruns updateVerifyButton, which shows exactly one of two verify
 * buttons: the clickable one when the phone passes isPhone and the trimmed code is not empty,
 * otherwise the unclickable one.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dormevio.zhiyue.android.R;

/**
 * The code's field: the verify button takes a tap once a well-formed new phone and a code are typed.
 */
class VerifyCodeWatcher implements TextWatcher {

    final VipStepsActivity activity;

    VerifyCodeWatcher(VipStepsActivity activity) {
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
        updateVerifyButton(activity);
    }

    /**
     * Static, so it can be called for any steps screen, not only from this watcher; for example, a
     * valid phone with code " 12 " shows the clickable button, while "   " trims to empty and
     * shows the unclickable one.
     */
    static void updateVerifyButton(VipStepsActivity activity) {
        String code = ((EditText) activity.findViewById(R.id.input_verify_code)).getText().toString().trim();
        boolean ready = VipStepsActivity.isPhone(activity.phone()) && code.length() > 0;
        activity.findViewById(R.id.btn_phone_verify).setVisibility(ready ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.btn_phone_verify_unclickable).setVisibility(ready ? View.GONE : View.VISIBLE);
    }
}
