/*
 * Supplies the performAction step of an ActionMessageTask by passing the stored phone to the
 * owner's memberCheck; MemberRequests.checkMember creates it with a listener and runs it.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class CheckMemberTask extends ActionMessageTask {
    final String phone;
    final MemberRequests owner;

    CheckMemberTask(MemberRequests owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    protected ActionMessage performAction() throws Exception {
        return owner.zhiyueModel.memberCheck(phone);
    }
}
