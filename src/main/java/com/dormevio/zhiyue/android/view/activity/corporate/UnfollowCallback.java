/*
 * Updates the header's follow button around an unfollow request. onBegin disables the button so
 * the request cannot be sent twice. handle always re-enables it, then either shows an error or
 * flips the following flag and repaints the button.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.FollowManager;

class UnfollowCallback extends FollowManager.FollowListener {
    final UnfollowConfirmListener parentHolder;

    UnfollowCallback(UnfollowConfirmListener listener) {
        this.parentHolder = listener;
    }

    @Override
    public void onBegin() {
        parentHolder.parentHolder.parentHolder.followButton.setClickable(false);
    }

    @Override
    public void handle(Exception e, ActionMessage actionMessage) {
        parentHolder.parentHolder.parentHolder.followButton.setClickable(true);
        // Failure means an exception or a non-zero code. A null actionMessage with no exception
        // counts as success.
        if (e != null || (actionMessage != null && actionMessage.getCode() != 0)) {
            String failedMessage = parentHolder.parentHolder.parentHolder.activity.getString(R.string.error_unknown);
            // The toast prefers a non-blank server message, then the exception's message, then the
            // generic string. Example: no exception, code 3 and a blank message gives the
            // error_unknown text.
            String exceptionMessage = e != null ? e.getMessage() : failedMessage;
            String showMessage = actionMessage != null
                    && StringUtils.isNotBlank(actionMessage.getMessage()) ? actionMessage.getMessage() : exceptionMessage;
            ToastUtils.showMessage(parentHolder.parentHolder.parentHolder.activity, showMessage);
        } else {
            // Toggling keeps the flag consistent with the button that setupFollowButton draws
            // next.
            parentHolder.parentHolder.parentHolder.following = !parentHolder.parentHolder.parentHolder.following;
            parentHolder.parentHolder.parentHolder.setupFollowButton();
            ToastUtils.showMessage(parentHolder.parentHolder.parentHolder.activity, "取消关注成功");
        }
    }
}
