/*
 * Stand-in for AMap's AMapLocationClient (AMap's location SDK is not served by a registry; the
 * device is not rebuilt). startLocation() reports, on the main thread, the location that the
 * stand-in's setting holds (setDeviceLocation, which a test or the start calls), or error 12 when
 * it holds none; without onceLocation it reports again every interval until stopLocation().
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static String apiKey;
    private static Double deviceLatitude;
    private static Double deviceLongitude;
    private static String deviceCity;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            lastKnownLocation = currentLocation();
            if (listener != null) {
                listener.onLocationChanged(lastKnownLocation);
            }
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastKnownLocation;

    public AMapLocationClient(Context context) {
    }

    public static void setApiKey(String key) {
        // The key is only stored; AMap's real client uses it to authorise its requests.
        apiKey = key;
    }

    /** The device's location setting; a null latitude or longitude clears it. */
    public static void setDeviceLocation(Double latitude, Double longitude, String city) {
        deviceLatitude = latitude;
        deviceLongitude = longitude;
        deviceCity = city;
    }

    private static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("gps");
        location.setTime(System.currentTimeMillis());
        if (deviceLatitude == null || deviceLongitude == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no location");
            location.setLocationDetail("the device's location setting is empty");
        } else {
            location.setLatitude(deviceLatitude);
            location.setLongitude(deviceLongitude);
            location.setCity(deviceCity);
            location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        }
        return location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public AMapLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
