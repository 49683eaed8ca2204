/*
 * Delete action for one clerk row. A click opens a confirmation dialog, and only the confirm
 * choice, handled by DeleteClerkConfirmListener, goes on to remove the clerk.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DeleteClerkClickListener implements View.OnClickListener {
    /**
     * DeleteClerkConfirmListener reads this field later to get the user id to remove.
     */
    final ClerkBean clerk;
    final ClerkManagerActivity.ClerkItemContext ctx;

    DeleteClerkClickListener(ClerkManagerActivity.ClerkItemContext clerkItemContext, ClerkBean clerkBean) {
        this.ctx = clerkItemContext;
        this.clerk = clerkBean;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A new DeleteClerkConfirmListener wraps this listener so it can reach both the clerk and
        // the activity when the user confirms; the last argument passed is null.
        DialogHelper.showConfirmDialog(this.ctx.activity, this.ctx.activity.getLayoutInflater(), "是否删除该店员？", "", this.ctx.activity.getString(R.string.btn_ok), this.ctx.activity.getString(R.string.btn_cancel), true, new DeleteClerkConfirmListener(this), null);
        NBSActionInstrumentation.onClickEventExit();
    }
}
