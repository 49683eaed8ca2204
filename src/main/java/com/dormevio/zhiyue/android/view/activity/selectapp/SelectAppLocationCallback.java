/*
 * Passes a location fix to SelectAppListActivity and starts its list load, with a timeout runnable
 * posted on the handler as a fallback. A fix stores "longitude,latitude" in the activity's lbs and
 * cancels the pending timeout. A failure loads the list with whatever lbs the activity already
 * holds.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.region.LocationHelper;

class SelectAppLocationCallback implements LocationHelper.LocationCallback {

    final SelectAppListActivity activity;
    final Handler handler;
    final Runnable runnable;

    SelectAppLocationCallback(SelectAppListActivity activity, Handler handler, Runnable runnable) {
        this.activity = activity;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void onLocationFailed() {
        activity.loadListWithLbs(activity.lbs);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (StringUtils.isNotBlank(Double.toString(amapLocation.getLatitude())) &&
                StringUtils.isNotBlank(Double.toString(amapLocation.getLongitude()))) {

            // For example, longitude 120.5 and latitude 30.25 give "120.5,30.25".
            activity.lbs = Double.toString(amapLocation.getLongitude()) + ","
                    + Double.toString(amapLocation.getLatitude());
        }

        if (handler != null && runnable != null) {
            // Removing the runnable keeps the timeout path from running after the fix has already
            // been handled.
            handler.removeCallbacks(runnable);
        }
        activity.loadListWithLbs(activity.lbs);
    }

    @Override
    public void startLocationTimeout() {
        // 2秒后执行超时处理
        handler.postDelayed(runnable, 2000);
    }

}
