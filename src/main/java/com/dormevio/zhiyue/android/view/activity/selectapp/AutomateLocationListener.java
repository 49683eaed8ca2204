/*
 * Receives location fixes for AutomateHelper, stores the position in the helper's shared lbs field
 * as "longitude,latitude", and then asks the helper to query matching apps.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import com.dormevio.zhiyue.android.utils.LogUtils;

class AutomateLocationListener implements LocationHelper.LocationCallback {

    final AutomateHelper helper;

    AutomateLocationListener(AutomateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        LogUtils.logDebug("SelectAppAutomateHelp", "onLocationChanged 定位成功");
        if (aMapLocation != null) {
            // Longitude comes first: a fix at longitude 116.4 and latitude 39.9 yields
            // "116.4,39.9".
            helper.lbs = Double.toString(aMapLocation.getLongitude()) + "," + Double.toString(aMapLocation
                    .getLatitude());
            LogUtils.logDebug("SelectAppAutomateHelp", "GetLocationMatchApp GPS_PROVIDER  lbs: " + helper.lbs);
        } else {
            LogUtils.logDebug("SelectAppAutomateHelp", "GetLocationMatchApp aMapLocation is null ");
        }
        // This runs even for a null fix and sends whatever lbs already holds, which is the empty
        // string before any fix.
        helper.queryMatchApp(helper.lbs, "", "");
    }
}
