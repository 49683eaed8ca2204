/*
 * Click handler that opens the route map screen for one place, using the longitude, latitude and
 * address captured at construction.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class RoadmapClickListener2 implements View.OnClickListener {
    final Activity activity;
    final String lng, lat;
    final String address;

    /**
     * Coordinates are kept as strings, with longitude before latitude, and
     * ServiceRoadmapActivity.start receives them in that same order.
     */
    RoadmapClickListener2(Activity activity, String lng, String lat,
                           String address) {
        this.activity = activity;
        this.lng = lng;
        this.lat = lat;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Blank coordinates are not checked here; the row factory attaches this listener only when
        // both coordinate parts are present.
        ServiceRoadmapActivity.start(activity, lng, lat, address);
        NBSActionInstrumentation.onClickEventExit();
    }
}
