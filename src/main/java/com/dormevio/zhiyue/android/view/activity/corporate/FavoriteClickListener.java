/*
 * On click, shows the presenter's call dialog for the company id and posts a CPC state of "5" for
 * the presenter's activity. It then reports a telephone event for that company with the source
 * "corporate" through a HistoryRecorder.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.view.coupon.HistoryRecorder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FavoriteClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView presenter;
    final String companyId;

    FavoriteClickListener(CorporateHomeHeaderView presenter, String companyId) {
        this.presenter = presenter;
        this.companyId = companyId;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        presenter.showCallDialog(companyId);
        presenter.postCpcState(presenter.activity, "5");
        // A new recorder is built on every click from the presenter's application object.
        HistoryRecorder recorder = new HistoryRecorder(presenter.application);
        recorder.reportTel(companyId, "", null, "", "corporate");
        NBSActionInstrumentation.onClickEventExit();
    }
}
