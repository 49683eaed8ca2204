/*
 * Same as VerifyTask but also passes targetId to the three-argument memberVerify overload; the
 * MemberVerifyMeta becomes the AsyncQueryTask result and any exception goes to result.e without
 * being thrown. MemberRequests.verifyWithTarget creates and runs it.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;

class VerifyWithTargetTask extends AsyncQueryTask<MemberVerifyMeta> {
    final String phone;
    final String token;
    final String targetId;
    final MemberRequests owner;

    VerifyWithTargetTask(MemberRequests owner, String phone, String token,
            String targetId) {
        this.owner = owner;
        this.phone = phone;
        this.token = token;
        this.targetId = targetId;
    }

    @Override
    protected void query(AsyncQueryTask<MemberVerifyMeta>.QueryResult result)
            throws Exception {
        try {
            result.result = owner.zhiyueModel.memberVerify(phone,
                    token,
                    targetId);
        } catch (Exception e) {
            result.e = e;
        }
    }
}
