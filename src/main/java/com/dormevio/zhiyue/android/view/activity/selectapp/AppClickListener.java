/*
 * Handles a click on the header row by asking the adapter to switch to that row's app, with the
 * instrumentation enter and exit calls wrapped around the work.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AppClickListener implements View.OnClickListener{

    final SelectAppListAdapter adapter;
    final SelectAppItemMeta meta;

    AppClickListener(SelectAppListAdapter adapter,SelectAppItemMeta meta) {
        this.adapter = adapter;
        this.meta = meta;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // selectApp only starts a request; the actual switch happens later in
        // SetAppResponseHandler when the server answers.
        adapter.selectApp(meta.getAppId());
        NBSActionInstrumentation.onClickEventExit();
    }
}
