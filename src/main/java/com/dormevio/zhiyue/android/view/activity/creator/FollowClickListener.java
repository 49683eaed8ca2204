/*
 * Starts a follow of the holder's creator on a tap. Anonymous users go to the login screen with
 * the MESSAGE action and the creator id. Signed-in users get a FollowManager request whose result
 * FollowCallback applies to the holder. With no model the tap does nothing.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.coupon.FollowManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FollowClickListener implements View.OnClickListener {
    final Activity activity;
    final CreatorViewHolder owner;

    FollowClickListener(CreatorViewHolder creatorViewHolder, Activity activity) {
        this.owner = creatorViewHolder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (this.owner.zhiyueModel != null) {
            if (this.owner.zhiyueModel.isUserAnonymous()) {
                VipLoginActivity.start(this.activity, ActionParamsBuilder.ActionType.MESSAGE, this.owner.creatorUserId);
            } else {
                // A new FollowManager and callback are made per tap, and creatorUserId is read at
                // tap time.
                new FollowManager(this.owner.zhiyueModel).follow(this.owner.creatorUserId, new FollowCallback(this));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
