/*
 * Reports a location fix to the server together with whether a location provider is on and whether
 * location permission is held. query builds a "longitude,latitude" string, reads both providers
 * from LocationManager, derives a permission code from the SDK level and passes all of them, with
 * the caller's type, to the model's traceLbs; it leaves loadResult untouched.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.PermissionChecker;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;

public class LbsTrace extends AsyncQueryTask<AsyncQueryTask.QueryResult> {
    private Context context;
    private AMapLocation location;
    private String type;

    public LbsTrace(AMapLocation location, Context context, String type) {
        this.location = location;
        this.context = context;
        this.type = type;
    }

    @Override
    protected void query(AsyncQueryTask<AsyncQueryTask.QueryResult>.QueryResult loadResult) throws Exception {
        // Longitude comes first; for example longitude 120.5 and latitude 30.25 give
        // "120.5,30.25".
        String loc = Double.toString(location.getLongitude()) + ","
                + Double.toString(location.getLatitude());
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean GPSProvider = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 1 if either the network or the GPS provider is enabled, 0 only when both are off.
        int isLocOpen = networkProvider || GPSProvider ? 1 : 0;
        // 1: no runtime permissions on this SDK, 2: permission denied, 3: permission granted
        int allowLoc;
        // Runtime permissions exist from API 23; below that the code is 1 without any check.
        if (Build.VERSION.SDK_INT >= 23) {
            allowLoc = hasLocationPermission() ? 3 : 2;
        } else {
            allowLoc = 1;
        }

        // The model comes from the application singleton, not from a constructor argument.
        ZhiyueApplication.getInstance().getZhiyueModel().traceLbs(loc, isLocOpen, allowLoc, type);
    }
    
    /**
     * Either fine or coarse location permission counts as granted.
     */
    private boolean hasLocationPermission() {
        return PermissionChecker.checkPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid(), context.getPackageName()) == PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid(), context.getPackageName()) == PermissionChecker.PERMISSION_GRANTED;
    }
}
