/*
 * Opens the profile page of the user given at construction.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UserProfileClickListener2 implements View.OnClickListener {

    final ArticleRenderer owner;

    final Context context;

    final UserInfo user;

    UserProfileClickListener2(ArticleRenderer owner, Context context,
                              UserInfo user) {
        this.owner = owner;
        this.context = context;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the user ID is passed, with false as the third argument; user must be non-null or
        // the click throws NullPointerException.
        UserInfoIntents.openUserInfo(context, user.getUserId(), false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
