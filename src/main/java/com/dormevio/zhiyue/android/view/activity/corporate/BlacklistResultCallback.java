/*
 * Reports the outcome of the server-side block request started by RongBlacklistCallback. It
 * reaches the screen's state through three parentHolder hops. On success it flips the blocked flag
 * and refreshes both buttons to match. On failure it only shows a toast.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.ContribBlockHelper;

class BlacklistResultCallback implements ContribBlockHelper.ActionListener {
    final RongBlacklistCallback parentHolder;

    BlacklistResultCallback(RongBlacklistCallback callback) {
        this.parentHolder = callback;
    }

    @Override
    public void onResult(ContribBlockHelper.ActionResult result) {
        // Success needs all three conditions. A missing actionMessage with no exception is not
        // success and falls through to the generic failure toast.
        if (result.e == null && result.actionMessage != null &&
                result.actionMessage.getCode() == 0) {
            ToastUtils.showMessage(parentHolder.parentHolder.parentHolder.activity, "拉黑成功");

            // The flag is toggled rather than set to true, so the button label computed two lines
            // below always follows the new state.
            parentHolder.parentHolder.parentHolder.blockedState = !parentHolder.parentHolder.parentHolder.blockedState;
            parentHolder.parentHolder.parentHolder.setupMessageButton();
            parentHolder.parentHolder.parentHolder.blockButton.setText((parentHolder.parentHolder.parentHolder.blockedState ? "取消黑名单" : "加入黑名单"));
        } else if (result.actionMessage != null && StringUtils.isNotBlank(result.actionMessage.getMessage())) {
            ToastUtils.showMessage(parentHolder.parentHolder.parentHolder.activity, result.actionMessage.getMessage());
        } else {
            ToastUtils.showMessage(parentHolder.parentHolder.parentHolder.activity, "屏蔽失败。请稍后重试。");
        }
    }
}
