/*
 * Handles the unfollow button. Anonymous users are sent to login for a result with request code 1.
 * Logged-in users get a confirmation dialog, and only confirming runs UnfollowConfirmListener,
 * which sends the request.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UnfollowClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView parentHolder;

    UnfollowClickListener(CorporateHomeHeaderView headerView) {
        this.parentHolder = headerView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (parentHolder.zhiyueModel.isUserAnonymous()) {
            VipLoginActivity.startForResult(parentHolder.activity, 1);
        } else {
            DialogHelper.showConfirmDialog(parentHolder.activity,
                    parentHolder.activity.getLayoutInflater(),
                    "是否取消关注", null, "确定", true, new UnfollowConfirmListener(this));
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
