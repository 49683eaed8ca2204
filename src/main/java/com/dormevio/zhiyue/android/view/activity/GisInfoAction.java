/*
 * Answers the page's getGisInfo call by pushing a latitude,longitude pair into the web view as a
 * JavaScript call. execute2 first checks permission and starts locating. It then replies at once
 * with a cached fix, or sets waitingForLocation and schedules DelayedReplySender for 5 seconds
 * while a fix is pending. GisLocationListener stores each fix in lastLocation and replies early if
 * a request is still waiting. sendLocationToPage clears the flag, so only the first of the early
 * and delayed replies reaches the page.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.hjq.permissions.XXPermissions;

/**
 * 获取地理位置信息
 */
public class GisInfoAction extends JsApiBase {

    static int apiId = 0;

    Activity activity;
    WebView webView;
    private com.dormevio.zhiyue.android.utils.LocationHelper locator;
    AMapLocation lastLocation;
    boolean waitingForLocation = false;
    boolean locationEnabled = false;

    public GisInfoAction(Activity activity, WebView webView) {
        super("getGisInfo", apiId);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void execute2() {
        if (!locationEnabled) {
            // Once locationEnabled is true it stays true, so later calls skip the permission check
            // and do not restart locating.
            locationEnabled = requestPermissionAndLocate();
        }
        if (lastLocation != null) {
            sendLocationToPage();
        } else if (locationEnabled) {
            // 等待定位回调，最多 5 秒后回传当前结果
            waitingForLocation = true;
            // Handler() binds to the calling thread's looper, so execute2 must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new DelayedReplySender(this), 5000);
        } else {
            // Without permission the page gets the 0,0 placeholder right away.
            sendLocationToPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locator != null) {
            // The field is nulled after release, so a later requestPermissionAndLocate builds a
            // new helper instead of reusing the released one.
            locator.release();
            locator = null;
        }
    }

    public boolean requestPermissionAndLocate() {
        boolean ret = true;

        // Runtime permission checks apply only when targeting API 23 or higher. Holding either the
        // coarse or the fine permission is enough to go on.
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (!XXPermissions.isHasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && !XXPermissions.isHasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ret = locationEnabled = false;
                return ret;
            }
        }

        if (locator == null) {
            locator = new com.dormevio.zhiyue.android.utils.LocationHelper(activity);
        }
        locator.setCallback(new GisLocationListener(this));
        locator.startLocation();

        return ret;
    }

    final void sendLocationToPage() {
        String sLoc = "0,0";
        if (lastLocation != null) {
            sLoc = Double.toString(lastLocation.getLatitude()) + "," + Double.toString(lastLocation.getLongitude());
        }
        // For example, a fix at 31.2, 121.5 yields javascript:ZhiYue.gis(31.2,121.5), so the page
        // receives two numeric arguments.
        webView.loadUrl("javascript:ZhiYue.gis(" + sLoc + ")");
        waitingForLocation = false;
    }

}
