/*
 * Adapts the utils locating callback to this package's LocationHelper.LocationCallback. Each
 * result, even null, is stored as the helper's lastLocation, then reported as found for a fix or
 * as failed for null.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.amap.api.location.AMapLocation;

class LocationForwarder implements com.dormevio.zhiyue.android.utils.LocationHelper.LocationCallback {
    final LocationHelper owner;
    final LocationHelper.LocationCallback callback;

    LocationForwarder(LocationHelper owner, LocationHelper.LocationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stored before the null check, so a null result also clears the previous fix.
        owner.lastLocation = aMapLocation;
        if (callback != null) {
            if (aMapLocation != null) {
                callback.onLocationFound(aMapLocation);
            } else {
                callback.onLocationFailed();
            }
        }
    }
}
