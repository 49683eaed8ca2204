/*
 * Click handler for a share cell: it shows a fixed toast, starts the item's share through
 * adapter.handleItemClick, then calls the adapter's dismiss listener. The share work is
 * asynchronous, so the dialog closes before the share finishes.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.view.View;

import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShareItemClickListener implements View.OnClickListener {
    final ShareDialog.ShareItemAdapter adapter;
    final ShareItem item;

    ShareItemClickListener(ShareDialog.ShareItemAdapter adapter, ShareItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ToastUtils.showMessage(adapter.shareDialog.context, "正在把钱塞进红包....");
        adapter.handleItemClick(item.getType());
        // When no dismiss listener was given, the dialog stays open.
        if (adapter.dismissListener != null) {
            adapter.dismissListener.onComplete();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
