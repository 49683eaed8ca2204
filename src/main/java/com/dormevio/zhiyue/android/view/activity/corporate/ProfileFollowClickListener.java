/*
 * Opens ProfileFollowActivity for the header view's user with the fixed argument "1". The click is
 * wrapped by instrumentation enter and exit calls so that it is recorded.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.vip.ProfileFollowActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ProfileFollowClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView parentHolder;

    ProfileFollowClickListener(CorporateHomeHeaderView headerView) {
        this.parentHolder = headerView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ProfileFollowActivity.start(parentHolder.activity, parentHolder.userId, "1");
        NBSActionInstrumentation.onClickEventExit();
    }
}
