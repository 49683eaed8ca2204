package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

/**
 * Whether the user follows the keyword ("1" as the answer's message): shows the follow button in
 * that state; a tap on it follows or unfollows.
 */
class FollowingTagCallback extends JsonHttpCallback<ActionMessage> implements View.OnClickListener {
    final KeyWordFeedActivity activity;

    FollowingTagCallback(KeyWordFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        // Any other answer leaves the follow area as it was, and the button gets no listener.
        if (response.getData() instanceof ActionMessage && ((ActionMessage) response.getData()).getCode() == 0) {
            // Any message other than "1" counts as not followed.
            activity.followState = "1".equals(((ActionMessage) response.getData()).getMessage()) ? 1 : 0;
            FollowingTagCallback.showState(activity);
            activity.followContainer.setVisibility(View.VISIBLE);
            // This callback is the listener, so each tap reads the state kept in
            // activity.followState.
            activity.followView.setOnClickListener(this);
        }
    }

    /**
     * The follow button in the keyword's follow state.
     */
    static void showState(KeyWordFeedActivity activity) {
        activity.followView.setText(activity.followState == 1 ? R.string.keyword_followed : R.string.keyword_follow);
        // The selected look follows the followed state.
        activity.followView.setSelected(activity.followState == 1);
    }

    @Override
    public void onClick(View v) {
        // Asks for the opposite state: 1 becomes 0, and anything else becomes 1.
        activity.follow(activity.followState == 1 ? 0 : 1);
    }

    @Override
    public Class<ActionMessage> parserResultBean() {
        return ActionMessage.class;
    }
}
