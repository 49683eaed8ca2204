/*
 * Runs after the user confirms the dialog. It builds a FollowManager from the header's model and
 * unfollows the header's user. UnfollowCallback keeps this listener so that it can reach the
 * header view two levels up and update its button.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.view.coupon.FollowManager;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UnfollowConfirmListener implements DialogHelper.DialogClickListener {
    final UnfollowClickListener parentHolder;

    UnfollowConfirmListener(UnfollowClickListener listener) {
        this.parentHolder = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        new FollowManager(parentHolder.parentHolder.zhiyueModel).unfollow(
                parentHolder.parentHolder.userId, new UnfollowCallback(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
