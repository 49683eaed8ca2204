/*
 * Supplies the performAction step of an ActionMessageTask by passing the stored phone to the
 * owner's memberCheckPhone; MemberRequests.checkPhone creates it with a listener and runs it.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class CheckPhoneTask extends ActionMessageTask {
    final MemberRequests owner;
    final String phone;

    CheckPhoneTask(MemberRequests owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    protected ActionMessage performAction() throws Exception {
        return owner.zhiyueModel.memberCheckPhone(phone);
    }
}
