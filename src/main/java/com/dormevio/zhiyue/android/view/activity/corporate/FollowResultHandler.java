/*
 * Receives the result of a follow request started by FollowClickListener and reaches the presenter
 * through that listener. onBegin makes the follow button unclickable to block repeat taps. handle
 * makes it clickable again on every outcome.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.FollowManager;

class FollowResultHandler extends FollowManager.FollowListener {
    final FollowClickListener clickListener;

    FollowResultHandler(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBegin() {
        clickListener.presenter.followButton.setClickable(false);
    }

    @Override
    public void handle(Exception error, ActionMessage message) {
        clickListener.presenter.followButton.setClickable(true);
        // Success requires no exception and a message code of 0. It toggles the presenter's
        // following flag, redraws the button and shows a toast.
        if (error == null && message.getCode() == 0) {
            clickListener.presenter.following = !clickListener.presenter.following;
            clickListener.presenter.setupFollowButton();
            ToastUtils.showMessage(clickListener.presenter.activity, "关注成功");
        } else {
            // The failure text starts as the generic unknown-error string. The exception message
            // replaces it, and a non-blank server message replaces that. For example, an exception
            // "timeout" together with a server message "limit" shows "limit".
            String toastMsg = clickListener.presenter.activity.getString(R.string.error_unknown);
            if (error != null)
                toastMsg = error.getMessage();
            if (message != null && StringUtils.isNotBlank(message.getMessage()))
                toastMsg = message.getMessage();
            ToastUtils.showMessage(clickListener.presenter.activity, toastMsg);
        }
    }
}
