/*
 * Handles the "goMap" JS call with two parameters, an address and a location string, and opens
 * ServiceRoadmapActivity with them. The location is split on commas, longitude first and latitude
 * second. For example "116.4,39.9" yields lng "116.4" and lat "39.9", which are passed to start()
 * in lat, lng order. A blank or single-part location does nothing, and any exception is logged
 * rather than thrown.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;

public class GoMapJsApi extends JsApiBase {
    Activity activity;
    static int paramCount = 2;

    public GoMapJsApi(Activity activity) {
        super("goMap", paramCount);
        this.activity = activity;
    }

    public String getAddress() {
        return getParam(0);
    }

    public String getLbs() {
        return getParam(1);
    }

    @Override
    public void execute2() {
        try {
            String lbs = getLbs();
            String address = getAddress();
            LogUtils.logDebug("ServiceRoadmapJsApi", "doJsApi address : "
                    + address + "   lbs : " + lbs);
            if (StringUtils.isNotBlank(lbs)) {
                String param[] = lbs.split(",");
                // Parts after the second are ignored, so "1,2,3" still opens the map with lng "1"
                // and lat "2".
                if (param != null && param.length >= 2) {
                    String lng = param[0];
                    String lat = param[1];
                    ServiceRoadmapActivity.start(activity, lat, lng, address);
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("ServiceRoadmapJsApi", "doJsApi error ",
                    e);
        }
    }

    @Override
    public boolean needLoginIn() {
        return false;
    }
}
