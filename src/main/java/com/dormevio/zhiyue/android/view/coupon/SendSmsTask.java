/*
 * Calls the owner's memberSendSms with type, phone, code and param, storing the VoSendSmsResult as
 * the AsyncQueryTask result; MemberRequests.sendSms creates and runs it.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;

class SendSmsTask extends AsyncQueryTask<VoSendSmsResult> {
    final int type;
    final String phone;
    final String code;
    final String param;
    final MemberRequests owner;

    SendSmsTask(MemberRequests owner, int type, String phone, String code,
            String param) {
        this.owner = owner;
        this.type = type;
        this.phone = phone;
        this.code = code;
        this.param = param;
    }

    @Override
    protected void query(AsyncQueryTask<VoSendSmsResult>.QueryResult result)
            throws Exception {
        try {
            result.result = owner.zhiyueModel.memberSendSms(type,
                    phone,
                    code,
                    param);
            // count becomes 1 only when memberSendSms returns; a failure leaves it unset and fills
            // result.e.
            result.count = 1;
        } catch (Exception e) {
            result.e = e;
        }
    }
}
