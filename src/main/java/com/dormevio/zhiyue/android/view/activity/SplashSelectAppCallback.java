/*
 * Chooses where to send the user after automatic app matching. A valid match with a recommended
 * app id saves that id as the selected app and system app id, stores a city value, and opens the
 * square splash for it. Otherwise a non-empty candidate list opens the app list with those
 * choices, and anything else opens the plain app list. Every path, including onFailed, finishes
 * SplashActivity.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.model.meta.selectApp.RecommendApp;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.intent.SquareSplashIntents;
import com.dormevio.zhiyue.android.view.activity.selectapp.AutomateHelper;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectAppListActivity;

import java.util.List;

class SplashSelectAppCallback implements AutomateHelper.AutomateCallback {
    final SplashActivity splashActivity;

    SplashSelectAppCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    public void onSuccess(MatchAppResult matchAppResult) {
        // Only result code 0 with data counts as success; a null result, any other code or missing
        // data goes to the manual list.
        if (matchAppResult == null || matchAppResult.getResult() != 0 || matchAppResult.getData() == null) {
            LogUtils.logDebug("SplashActivity", "SelectAppAutomateHelp 获取失败，跳转到用户选择城市界面");
            SelectAppListActivity.start(splashActivity.getActivity(), null);
            this.splashActivity.finish();
            return;
        }
        RecommendApp recommendApp = matchAppResult.getData().getRecommendApp();
        List<SelectAppItemMeta> selectAppList = matchAppResult.getData().getSelectApp();
        if (recommendApp != null && StringUtils.isNotBlank(recommendApp.getAppId())) {
            LogUtils.logDebug("SplashActivity", "SelectAppAutomateHelp recommendApp is not null appId: " + recommendApp.getAppId() + "   CityName: " + recommendApp.getCityName());
            // The id is written to both user and system settings, and the city value is
            // appId_cityName; for example, id 12 and city X store 12_X.
            this.splashActivity.zhiyueApplication.getUserSettings().setSelectedAppId(recommendApp.getAppId());
            this.splashActivity.zhiyueApplication.getSystemSettings().setAppId(recommendApp.getAppId());
            this.splashActivity.zhiyueApplication.getSystemSettings().setAppCity(recommendApp.getAppId() + "_" + recommendApp.getCityName());
            SquareSplashIntents.openSquareSplash(this.splashActivity.getActivity(), recommendApp.getAppId());
            this.splashActivity.finish();
        } else {
            // Reached only without a usable recommendation; an empty or null candidate list is
            // handled like a failed match.
            if (selectAppList != null && selectAppList.size() > 0) {
                LogUtils.logDebug("SplashActivity", "SelectAppAutomateHelp selectAppList is not null");
                SelectAppListActivity.startWithSelectedList(this.splashActivity.getActivity(), null, "", selectAppList);
                this.splashActivity.finish();
            } else {
                LogUtils.logDebug("SplashActivity", "SelectAppAutomateHelp 获取失败，跳转到用户选择城市界面");
                SelectAppListActivity.start(splashActivity.getActivity(), null);
                this.splashActivity.finish();
            }
        }
    }

    /**
     * The ip argument is not used; a failure always falls back to the manual app list.
     */
    public void onFailed(String ip) {
        SelectAppListActivity.start(splashActivity.getActivity(), null);
        this.splashActivity.finish();
    }
}
