package com.dormevio.zhiyue.android.utils.share;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Handles a tap on a cell of ShareAction's share palette: starts the share for the item's type,
 * then tells the complete listener (which closes the dialog), when there is one.
 */
@NBSInstrumented
class ShareTargetClickListener implements View.OnClickListener {
    final ShareAction.ShareAdapter adapter;
    final ShareItem item;

    ShareTargetClickListener(ShareAction.ShareAdapter adapter, ShareItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Enter and exit bracket the whole handler for the instrumentation agent. Any new early
        // return must still reach onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatch comes first, then the complete listener. The dialog closes whatever the chosen
        // type did.
        adapter.dispatchShareType(item.getType());
        if (adapter.completeListener != null) {
            adapter.completeListener.onComplete();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
