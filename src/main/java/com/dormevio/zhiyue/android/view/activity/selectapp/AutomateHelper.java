/*
 * Finds recommended apps for the caller. With either location permission it starts locating, and
 * AutomateLocationListener later passes the position into queryMatchApp; without permission it
 * queries at once with empty arguments. queryMatchApp runs a MatchAppQuery, and its
 * MatchAppCallback reports to the AutomateCallback given to the constructor. The lbs field is
 * state shared with the location listener and is reused on later fixes.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.app.Activity;
import android.support.v4.content.PermissionChecker;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import com.dormevio.zhiyue.android.utils.LogUtils;

public class AutomateHelper {

    Activity activity;
    private LocationHelper locationService;
    AutomateCallback callback;
    final ZhiyueModel zhiyueModel;
    private ZhiyueApplication application;
    /**
     * Holds "longitude,latitude" after a fix; it stays empty until AutomateLocationListener
     * receives a non-null location.
     */
    String lbs = "";

    public AutomateHelper(Activity activity, AutomateCallback callback) {
        this.activity = activity;
        this.callback = callback;
        application = ZhiyueApplication.getInstance();
        // MatchAppQuery reads this model when its request runs.
        zhiyueModel = application.getZhiyueModel();
        if (locationService == null) {
            locationService = new LocationHelper(activity);
        }
    }

    /**
     * 获取推荐应用
     */
    public void requestRecommendApp() {
        // Either coarse or fine permission is enough to try locating.
        if (PermissionChecker.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionChecker.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtils.logDebug("SelectAppAutomateHelp", "GetRecommendApp 有定位权限");
            startLocating();
        } else {
            LogUtils.logDebug("SelectAppAutomateHelp", "GetRecommendApp 无定位权限");
            queryMatchApp("", "", "");
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        locationService.setCallback(new AutomateLocationListener(this));
        locationService.startLocation();
    }

    /**
     * 通过经纬度和通信录请求推荐应用列表
     */
    final void queryMatchApp(String lbs, String phones, String hasLocationPermission) {
        LogUtils.logDebug("SelectAppAutomateHelp", "asyncGetMatchApp lbs : " + lbs + "   phones : " + phones + "   ip : " + hasLocationPermission);
        // Each call builds a fresh task and callback. If the AutomateCallback is null, the result
        // is dropped.
        MatchAppQuery task = new MatchAppQuery(this, lbs, phones, hasLocationPermission);
        task.setCallback(new MatchAppCallback(this));
        task.execute();
    }

    /**
     * onSuccess fires only for a result code of 0; every other outcome calls onFailed with an
     * empty message.
     */
    public interface AutomateCallback {
        void onSuccess(MatchAppResult result);

        void onFailed(String msg);
    }
}
