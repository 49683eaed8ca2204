/*
 * Reacts to a finished vendor query for the splash activity. With no logged-in user, it runs a
 * LogoutTask on the app's first run, shows the VIP login view in place of the watermark and makes
 * that view open the login screen when clicked. With a user, it tags NBSAppAgent with the user id
 * and calls onVipLoggedIn.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.LogoutTask;
import com.dormevio.zhiyue.android.view.coupon.VendorQueryTask;
import com.networkbench.agent.impl.NBSAppAgent;

class VendorQueryCallback extends VendorQueryTask.ErrorAwareListener {
    final SplashActivityBase activity;

    VendorQueryCallback(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void success() {
        LogUtils.logDebug("SplashActivityBase", "VendorQueryTask callbacked");

        if (activity.application.getZhiyueModel().getUser() == null) { // not vip logged in
            LogUtils.logDebug("SplashActivityBase", "vip system not a vip");

            if (activity.application.isFirstTime()) {
                LogUtils.logDebug("SplashActivityBase", "vip system first time used");
                // The logout runs only on first use, so a later launch without a user leaves local
                // state as it is.
                new LogoutTask(activity.getActivity()).execute();
            } else {
                LogUtils.logDebug("SplashActivityBase", "vip system, not the first time used");
            }

            activity.vipLoginView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.watermark).setVisibility(View.GONE);
            activity.vipLoginView.setOnClickListener(new VipLoginClickListener(this));
        } else {
            LogUtils.logDebug("SplashActivityBase", "vip system is logged in");
            NBSAppAgent.setUserIdentifier(ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
            activity.onVipLoggedIn();
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors get the base ErrorAwareListener handling unchanged.
        super.onError(e);
    }
}
