package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.AppStartup;

/**
 * Sends a member confirmation with phone, name, token and target id to the owner's model and
 * stores the returned AppStartup as the AsyncQueryTask result. Its name and targetId come from the
 * password and inviteCode arguments of MemberRequests.confirm.
 */
class ConfirmTask extends AsyncQueryTask<AppStartup> {
    final String phone;
    final String name;
    final String token;
    final String targetId;
    final boolean isWXSource;
    final boolean isQQSource;
    final MemberRequests owner;

    ConfirmTask(MemberRequests owner, String phone, String name, String token,
            String targetId, boolean isWXSource, boolean isQQSource) {
        this.owner = owner;
        this.phone = phone;
        this.name = name;
        this.token = token;
        this.targetId = targetId;
        this.isWXSource = isWXSource;
        this.isQQSource = isQQSource;
    }

    @Override
    protected void query(AsyncQueryTask<AppStartup>.QueryResult result)
            throws Exception {
        try {
            result.result = owner.zhiyueModel.memberConfirm(phone,
                    name,
                    token,
                    targetId,
                    isWXSource,
                    isQQSource);
            // count becomes 1 only on success; an exception goes to result.e instead of being
            // thrown.
            result.count = 1;
        } catch (Exception e) {
            result.e = e;
        }
    }
}
