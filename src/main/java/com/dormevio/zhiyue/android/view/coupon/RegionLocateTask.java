package com.dormevio.zhiyue.android.view.coupon;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import com.hjq.permissions.XXPermissions;

/**
 * Finds the portal region that the device is in: one fix (none without a location permission),
 * then the backend's region at that point. The callback gets the region, whose app id is blank
 * where no region is, or null when the request failed.
 */
public class RegionLocateTask extends AsyncQueryTask<PortalRegion> implements LocationHelper.LocationCallback {

    public interface Callback {
        void onRegionLoaded(PortalRegion region);
    }

    final Activity activity;
    final Callback regionCallback;
    private LocationHelper locationHelper;
    /**
     * Stays empty when no location permission is held or the fix is null, and is sent as it is.
     */
    private String location = "";

    public RegionLocateTask(Activity activity, Callback regionCallback) {
        this.activity = activity;
        this.regionCallback = regionCallback;
    }

    /**
     * Locates first when a location permission is held; otherwise asks for the region at once.
     */
    public void locate() {
        // Either coarse or fine location is enough.
        if (XXPermissions.isHasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                || XXPermissions.isHasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationHelper = new LocationHelper(activity);
            locationHelper.setCallback(this);
            locationHelper.startLocation();
        } else {
            // An AsyncTask executes only once, so locate() may be called only once per task.
            execute();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Released on the first fix, since only one is used. A second onLocationChanged would
        // execute again and throw IllegalStateException.
        locationHelper.release();
        if (aMapLocation != null) {
            // Longitude first: a fix at 116.4 E, 39.9 N gives "116.4,39.9".
            location = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
        }
        // A null fix still leads to the request, with location empty.
        execute();
    }

    @Override
    protected void query(QueryResult result) throws Exception {
        result.result = ZhiyueApplication.getInstance().getZhiyueModel().locateRegion(location);
    }

    /**
     * This replaces the base delivery, so regionCallback must be non-null. A failure reaches it as
     * null and the exception itself is dropped.
     */
    @Override
    protected void onPostExecute(QueryResult result) {
        regionCallback.onRegionLoaded(result.e == null ? result.result : null);
    }
}
