/*
 * Opens the profile of the user captured at construction when the avatar is tapped, passing false
 * as the third argument of UserInfoIntents.openUserInfo.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UserProfileClickListener implements View.OnClickListener {
    final TopicItemView topicItem;
    final Context context;
    final UserInfo user;

    UserProfileClickListener(TopicItemView topicItem, Context context, UserInfo user) {
        this.topicItem = topicItem;
        this.context = context;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The user must not be null here. TopicItemView creates this listener only after checking
        // that the creator is not null.
        UserInfoIntents.openUserInfo(this.context, this.user.getUserId(), false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
