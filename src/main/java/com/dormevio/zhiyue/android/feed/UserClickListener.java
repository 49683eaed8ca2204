/*
 * Shows a user through the owner's showUser, passing the owner's userEntry as read at click time
 * together with the user given at construction.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UserClickListener implements View.OnClickListener {

    final ArticleRenderer owner;

    final UserInfo user;

    UserClickListener(ArticleRenderer owner, UserInfo user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both values are handed over unchanged; what is shown depends on showUser.
        owner.showUser(owner.userEntry, user);
        NBSActionInstrumentation.onClickEventExit();
    }
}
