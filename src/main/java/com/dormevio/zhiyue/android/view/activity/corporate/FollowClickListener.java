/*
 * Follows the presenter's user on click. An anonymous user is sent to VipLoginActivity with the
 * value 1 and nothing is followed. Any other user triggers a follow of presenter.userId through a
 * new FollowManager, with a FollowResultHandler that holds this listener to update the presenter.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.coupon.FollowManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FollowClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView presenter;

    FollowClickListener(CorporateHomeHeaderView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The anonymous check runs on every click, so a user who signs in and returns reaches the
        // follow path.
        if (presenter.zhiyueModel.isUserAnonymous())
            VipLoginActivity.start(presenter.activity, 1);
        else
            (new FollowManager(presenter.zhiyueModel)).follow(presenter.userId, new FollowResultHandler(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
