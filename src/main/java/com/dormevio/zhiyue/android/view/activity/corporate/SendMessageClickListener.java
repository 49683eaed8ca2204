/*
 * Handles the send-message button on a corporate header. Anonymous users are sent to login with a
 * MESSAGE action that targets this user. A user cannot message themselves. When the header was
 * opened from a feed, the click just finishes the activity instead of opening a chat. Otherwise it
 * opens a private chat, logs a "corporate" talk event with the item id and posts CPC state "2".
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder.ActionType;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingLauncher;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SendMessageClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView parentHolder;

    SendMessageClickListener(CorporateHomeHeaderView headerView) {
        this.parentHolder = headerView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (parentHolder.zhiyueModel.isUserAnonymous()) {
            VipLoginActivity.startForAction(parentHolder.activity, 1, ActionType.MESSAGE, parentHolder.userId);
        } else {
            String userId = parentHolder.zhiyueModel.getUser().getId();
            // The check compares the header's user id with the logged-in user's id, so messaging
            // your own profile only shows an error toast.
            if (StringUtils.equals(parentHolder.userId, userId)) {
                ToastUtils.showToastRes(parentHolder.activity, R.string.error_dont_send_to_self);
            } else {
                // On the fromFeed path no chat is opened and no tracking or CPC call is made. The
                // activity just closes.
                if (parentHolder.fromFeed) {
                    parentHolder.activity.finish();
                } else {
                    ChattingLauncher.startPrivateChatting(parentHolder.activity, parentHolder.userName, parentHolder.userId);
                    EventTracker.openTalkWithType(parentHolder.userId, "corporate", parentHolder.itemId);
                    parentHolder.postCpcState(parentHolder.activity, "2");
                }
            }
            // The keyboard is hidden on every logged-in path, but not when the user is sent to
            // login.
            KeyboardUtils.hideSoftInput(v);
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
