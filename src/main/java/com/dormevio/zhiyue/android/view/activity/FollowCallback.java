package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

/**
 * The outcome of following (1) or unfollowing (0) the keyword: the button shows the new state; a
 * user who is not logged in (code 1) logs in first, and the follow is made again on return.
 */
class FollowCallback extends JsonHttpCallback<ActionMessage> {
    final KeyWordFeedActivity activity;
    final int followState;

    FollowCallback(KeyWordFeedActivity activity, int followState) {
        this.activity = activity;
        this.followState = followState;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        // The button is clickable again whatever the answer, even when the reply did not parse.
        activity.followView.setClickable(true);
        // A reply without an ActionMessage shows the response's own message.
        if (!(response.getData() instanceof ActionMessage)) {
            ToastUtils.showMessage(activity, response.getMessage());
            return;
        }
        ActionMessage message = (ActionMessage) response.getData();
        // Code 0: the follow went through, and the button shows the new state.
        if (message.getCode() == 0) {
            activity.followState = followState;
            FollowingTagCallback.showState(activity);
        } else if (message.getCode() == 1) {
            // The wanted state is kept, but the button is not redrawn, so the follow can be made
            // again when the login returns with followRequestCode.
            activity.followState = followState;
            VipLoginActivity.start(activity, activity.followRequestCode);
        } else {
            ToastUtils.showMessage(activity, message.getMessage());
        }
    }

    @Override
    public Class<ActionMessage> parserResultBean() {
        return ActionMessage.class;
    }
}
