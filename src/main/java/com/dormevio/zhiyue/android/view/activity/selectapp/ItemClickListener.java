/*
 * Handles a click on an ordinary list row by asking the adapter to switch to that row's app. When
 * the adapter's source is 1, it also sends a click log that names the adapter's held selection and
 * the clicked app. The adapter is reached through the view holder, so the listener always acts on
 * the adapter that owns the row.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ItemClickListener implements View.OnClickListener{

    final SelectAppListAdapter.ViewHolder holder;
    final SelectAppItemMeta meta;

    ItemClickListener(SelectAppListAdapter.ViewHolder holder, SelectAppItemMeta meta) {
        this.holder = holder;
        this.meta = meta;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        holder.getAdapter().selectApp(meta.getAppId());
        if (holder.getAdapter().source == 1) {
            // source 为 1 时上报点击日志
            ClickTracker clickTracker = new ClickTracker();
            // selectedAppId is the adapter's held selection, while the clicked app is passed
            // separately as the meta's id.
            clickTracker.sendViewLog(
                    ClickTracker.EntrySourceTypes.SELECT,
                    ClickTracker.ViewSourceTypes.REGION,
                    holder.getAdapter().selectedAppId,
                    ClickTracker.ArticleSourceTypes.SELECT,
                    ClickTracker.ClickSourceTypes.SHQ,
                    meta.getAppId(),
                    "");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
