/*
 * Sends the user on once the region is located. A region with a non-blank app id opens the square
 * splash for that app; otherwise the portal region list opens. SplashActivity is finished in both
 * cases.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.intent.SquareSplashIntents;
import com.dormevio.zhiyue.android.view.activity.region.PortalRegionListActivity;
import com.dormevio.zhiyue.android.view.coupon.RegionLocateTask;

class SplashRegionCallback implements RegionLocateTask.Callback {
    final SplashActivity splashActivity;

    SplashRegionCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    public void onRegionLoaded(PortalRegion region) {
        if (region != null && !StringUtils.isBlank(region.getAppId())) {
            SquareSplashIntents.openSquareSplash(this.splashActivity.getActivity(), region.getAppId());
            this.splashActivity.finish();
        } else {
            PortalRegionListActivity.start(this.splashActivity.getActivity(), null);
            this.splashActivity.finish();
        }
    }
}
