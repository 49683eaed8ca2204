/*
 * Opens the change-bind-phone screen from ShopAccountVerifyPhoneCashActivity on each tap, passing
 * the phone given at construction as the old number.
 */
package com.dormevio.zhiyue.android.view.activity.order.pay;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.vip.VipChangeBindPhoneActivity;

class ChangePhoneClickListener implements View.OnClickListener {

    final ShopAccountVerifyPhoneCashActivity activity;
    /**
     * Fixed at construction, so a later change of the user's phone does not reach this listener.
     */
    final String phone;

    ChangePhoneClickListener(ShopAccountVerifyPhoneCashActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        VipChangeBindPhoneActivity.startWithOldPhone(activity, phone);
    }
}
