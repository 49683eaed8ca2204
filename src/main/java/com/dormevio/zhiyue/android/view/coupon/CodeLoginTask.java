/*
 * Logs a member in with a phone number and SMS code through the owner's model, producing an
 * AppStartup as the AsyncQueryTask result; MemberRequests.codeLogin creates and runs it.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.AppStartup;

class CodeLoginTask extends AsyncQueryTask<AppStartup> {
    final String phone;
    final String smsCode;
    final boolean isWXSource;
    final boolean isQQSource;
    final MemberRequests owner;

    CodeLoginTask(MemberRequests owner, String phone, String smsCode,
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
        try {
            result.result = owner.zhiyueModel.memberCodeLogin(phone, smsCode,
                    isWXSource, isQQSource);
            // count is set to 1 only after the call returns without throwing, so on failure it
            // keeps its initial value and e holds the exception.
            result.count = 1;
        } catch (Exception e) {
            result.e = e;
        }
    }
}
