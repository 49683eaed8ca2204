/*
 * Verifies a phone number and token through the owner's two-argument memberVerify and stores the
 * MemberVerifyMeta as the AsyncQueryTask result; failures land in result.e, and count is not set.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;

class VerifyTask extends AsyncQueryTask<MemberVerifyMeta> {
    final String phone;
    final String token;
    final MemberRequests owner;

    VerifyTask(MemberRequests owner, String phone, String token) {
        this.owner = owner;
        this.phone = phone;
        this.token = token;
    }

    @Override
    protected void query(AsyncQueryTask<MemberVerifyMeta>.QueryResult result)
            throws Exception {
        try {
            result.result = owner.zhiyueModel.memberVerify(phone, token);
        } catch (Exception e) {
            result.e = e;
        }
    }
}
