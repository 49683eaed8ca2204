/*
 * Asks the model to change the member's phone number with an SMS code and stores the returned
 * AppStartup as the AsyncQueryTask result. MemberRequests.changePhone creates and runs it, and the
 * model is read through owner.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.AppStartup;

class ChangePhoneTask extends AsyncQueryTask<AppStartup> {
    final String phone;
    final String smsCode;
    final boolean isWXSource;
    final boolean isQQSource;
    final MemberRequests owner;

    ChangePhoneTask(MemberRequests owner, String phone, String smsCode,
            boolean isWXSource, boolean isQQSource) {
        this.owner = owner;
        this.phone = phone;
        this.smsCode = smsCode;
        this.isWXSource = isWXSource;
        this.isQQSource = isQQSource;
    }

    @Override
    protected void query(AsyncQueryTask<AppStartup>.QueryResult result)
            throws Exception {
        // Exceptions are stored in result.e rather than thrown, and result.count is not set here.
        try {
            result.result = owner.zhiyueModel.memberChangePhone(phone, smsCode,
                    isWXSource, isQQSource);
        } catch (Exception e) {
            result.e = e;
        }
    }
}
