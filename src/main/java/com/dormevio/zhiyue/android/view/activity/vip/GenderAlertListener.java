package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;

/**
 * The OK of the note that the gender can't be changed later: the nickname's field takes the
 * typing next.
 */
class GenderAlertListener implements DialogHelper.DialogClickListener {

    final VipCodeLoginRegestUserInfoActivity activity;

    GenderAlertListener(VipCodeLoginRegestUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the focus moves; the gender is not touched here.
        activity.nicknameEdit.requestFocus();
    }
}
