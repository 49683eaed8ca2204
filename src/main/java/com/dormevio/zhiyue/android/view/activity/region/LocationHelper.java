package com.dormevio.zhiyue.android.view.activity.region;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogUtils;

/**
 * One AMap fix for a screen that lists by location (SelectAppListActivity). A successful fix is
 * kept in the model and handed to the callback; a failed one is reported as onLocationFailed. The
 * callback is also told when locating starts, so that it can bound the wait.
 */
public class LocationHelper implements AMapLocationListener {

    public interface LocationCallback {
        void onLocationChanged(AMapLocation location);

        void onLocationFailed();

        void startLocationTimeout();
    }

    private AMapLocationClient locationClient;
    private LocationCallback callback;

    public LocationHelper(Activity activity) {
        // The application context keeps the client from holding on to the activity.
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once-only: the client reports a single fix and then stops.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void startLocation() {
        // After destory the client is null and starting does nothing.
        if (locationClient == null) {
            return;
        }
        locationClient.startLocation();
        if (callback != null) {
            // The wait is bounded by the callback, started only after locating has begun.
            callback.startLocationTimeout();
        }
    }

    /**
     * Stops locating for good; a fix that was still due is not reported.
     */
    public void destory() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        // With no callback, a fix still due is dropped in onLocationChanged.
        callback = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (callback == null) {
            return;
        }
        // An error code of 0 means success; a null location counts as a failure.
        if (location != null && location.getErrorCode() == 0) {
            // Only successful fixes are stored in the model.
            ZhiyueApplication.getInstance().getZhiyueModel().setLocation(location);
            callback.onLocationChanged(location);
        } else {
            LogUtils.logDebug("LocationHelper", "location failed: "
                    + (location == null ? "no location" : location.getErrorCode() + " " + location.getErrorInfo()));
            callback.onLocationFailed();
        }
    }
}
