/*
 * Click handler for one row of DraftActivity's draft list. It opens the shared menu dialog and
 * stores the row's position in the activity's offset, which DraftMenuClickListener reads to pick
 * the draft.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DraftItemClickListener implements View.OnClickListener {
    final DraftActivity.DraftListAdapter adapter;
    final int val$position;

    DraftItemClickListener(DraftActivity.DraftListAdapter draftListAdapter, int i) {
        this.adapter = draftListAdapter;
        this.val$position = i;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The position is fixed when the listener is made and can be past the end after drafts are
        // removed; in that case nothing opens.
        if (this.val$position < this.adapter.draftActivity.drafts.size()) {
            this.adapter.draftActivity.menuDialog.show();
            this.adapter.draftActivity.offset = this.val$position;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
