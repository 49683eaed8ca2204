/*
 * Opens ServiceRoadmapActivity for one roadmap when clicked. The id, name and tag are passed
 * through unchanged, wrapped in the NBSActionInstrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RoadmapClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView presenter;
    /**
     * Fixed at construction, so each roadmap entry needs its own listener instance.
     */
    final String roadmapId;
    final String roadmapName;
    final String roadmapTag;

    RoadmapClickListener(CorporateHomeHeaderView presenter, String roadmapId, String roadmapName,
                         String roadmapTag) {
        this.presenter = presenter;
        this.roadmapId = roadmapId;
        this.roadmapName = roadmapName;
        this.roadmapTag = roadmapTag;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ServiceRoadmapActivity.start(presenter.activity, roadmapId, roadmapName, roadmapTag);
        NBSActionInstrumentation.onClickEventExit();
    }
}
