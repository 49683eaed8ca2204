/*
 * Stand-in for AMap's AMapLocation (AMap's location SDK is not served by a registry): a platform
 * Location with AMap's error fields and the city.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** The fix came from satellites. */
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_SUCCESS = 0;
    /** No location is available, for example when the device's setting holds none. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String locationDetail = "";
    private int locationType;
    private String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
