/*
 * Confirm handler of the delete-clerk dialog. It takes the clerk and the activity from the
 * DeleteClerkClickListener that opened the dialog, and asks the activity to remove that clerk by
 * its user id.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DeleteClerkConfirmListener implements DialogHelper.DialogClickListener {
    final DeleteClerkClickListener parent;

    DeleteClerkConfirmListener(DeleteClerkClickListener deleteClerkClickListener) {
        this.parent = deleteClerkClickListener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.parent.ctx.activity.removeClerk(this.parent.clerk.getClerkUserid());
        NBSActionInstrumentation.onClickEventExit();
    }
}
