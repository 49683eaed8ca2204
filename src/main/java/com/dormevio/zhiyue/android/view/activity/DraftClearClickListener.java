/*
 * Dialog button handler that empties DraftActivity's in-memory drafts list and then calls
 * refreshDraftList.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DraftClearClickListener implements DialogHelper.DialogClickListener {
    final DraftActivity draftActivity;

    DraftClearClickListener(DraftActivity draftActivity) {
        this.draftActivity = draftActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The list is emptied first, so refreshDraftList runs against the empty list.
        this.draftActivity.drafts.clear();
        this.draftActivity.refreshDraftList();
        NBSActionInstrumentation.onClickEventExit();
    }
}
