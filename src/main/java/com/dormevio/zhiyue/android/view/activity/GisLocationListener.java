/*
 * Locating callback for GisInfoAction that caches each non-null fix and, if a page request is
 * still waiting, replies at once, leaving the delayed reply with nothing to do.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.amap.api.location.AMapLocation;

class GisLocationListener implements com.dormevio.zhiyue.android.utils.LocationHelper.LocationCallback {
    final GisInfoAction owner;

    GisLocationListener(GisInfoAction owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            owner.lastLocation = location;
            if (owner.waitingForLocation) {
                owner.sendLocationToPage();
            }
        }
    }
}
