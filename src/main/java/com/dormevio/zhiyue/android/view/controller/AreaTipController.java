/*
 * Builds the area tip's view once from its layout and wires its two taps. The close tap goes to
 * the caller's listener. The text tap opens the area feed for whatever areaDesc holds when it is
 * tapped.
 */
package com.dormevio.zhiyue.android.view.controller;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.AreaDesc;
import com.dormevio.zhiyue.android.view.activity.AreaKeyWordFeedActivity;

/**
 * The tip on a feed item that it comes from the user's area: a tap opens the area's feed, its
 * close button hides it (closeListener).
 */
public class AreaTipController {

    final Activity activity;
    final View view;
    /**
     * Not final, because setAreaDesc replaces it after the view is built.
     */
    AreaDesc areaDesc;

    public AreaTipController(Activity activity, AreaDesc areaDesc, View.OnClickListener closeListener) {
        this.activity = activity;
        this.areaDesc = areaDesc;
        // Inflated with no parent, so the layout's root parameters are not applied until a caller
        // adds the view somewhere.
        view = activity.getLayoutInflater().inflate(R.layout.area_tip, null);
        view.findViewById(R.id.area_tip_close).setOnClickListener(closeListener);
        view.findViewById(R.id.area_tip_text).setOnClickListener(new OpenAreaClickListener(this));
    }

    public View getView() {
        return view;
    }

    public void setAreaDesc(AreaDesc areaDesc) {
        this.areaDesc = areaDesc;
    }

    static class OpenAreaClickListener implements View.OnClickListener {
        final AreaTipController controller;

        OpenAreaClickListener(AreaTipController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            // Reads areaDesc at tap time, so a later setAreaDesc changes the area this tap opens.
            AreaKeyWordFeedActivity.start(controller.activity, controller.areaDesc.getAreaId());
        }
    }
}
