/*
 * Receives the result of an IM client operation. On success it goes on to change the server-side
 * blacklist through ContribBlockHelper.blockUser, and BlacklistResultCallback handles that reply.
 * The IM step therefore always completes before the server step begins.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.ContribBlockHelper;

import io.rong.imlib.RongIMClient;

class RongBlacklistCallback extends RongIMClient.OperationCallback {
    final BlacklistClickListener parentHolder;

    RongBlacklistCallback(BlacklistClickListener listener) {
        super();
        this.parentHolder = listener;
    }

    @Override
    public void onSuccess() {
        // 变更云端黑名单
        ContribBlockHelper.blockUser(parentHolder.parentHolder.zhiyueModel, parentHolder.parentHolder.userId, new BlacklistResultCallback(this));
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        // An IM error only shows its message. The server is not called and the blocked state is
        // left unchanged.
        ToastUtils.showMessage(parentHolder.parentHolder.activity, e.getMessage());
    }
}
