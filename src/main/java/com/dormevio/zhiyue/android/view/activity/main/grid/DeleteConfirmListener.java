/*
 * Runs when the user confirms the delete dialog. It builds an ItemRemover from the host's app
 * model and the item id and starts the removal. The DeleteResultHandler it passes along later
 * reads this listener's adapter, item id and clip meta id.
 */
package com.dormevio.zhiyue.android.view.activity.main.grid;

import android.view.View;

import com.dormevio.zhiyue.android.view.coupon.ItemRemover;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DeleteConfirmListener implements DialogHelper.DialogClickListener {

    final GridAdapter adapter;
    /**
     * These fields are package-visible because DeleteResultHandler reads them: the item id to
     * remove the atom and the clip meta id to drop the stored clip.
     */
    final String itemId;
    final String clipMetaId;

    DeleteConfirmListener(GridAdapter adapter, String itemId, String clipMetaId) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.clipMetaId = clipMetaId;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        ItemRemover remover = new ItemRemover(adapter.host.getAppModel(), itemId);
        remover.removeItem(new DeleteResultHandler(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
