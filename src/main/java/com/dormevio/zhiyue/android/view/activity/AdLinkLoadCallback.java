/*
 * Receives the result of the ad link query and, when a link came back without error, makes the
 * splash ad image clickable with that link.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class AdLinkLoadCallback implements AsyncQueryTask.AsyncLoadCallback {

    final SplashAdActivity adActivity;

    AdLinkLoadCallback(SplashAdActivity splashAdActivity) {
        this.adActivity = splashAdActivity;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void handle(Exception e, Object param, int tag) {
        bindAdClick(e, (LinkBvo) param, tag);

    }

    /**
     * On an error or a null link the image gets no click listener, so taps on it do nothing;
     * handle casts the task result to LinkBvo before calling this.
     */
    public void bindAdClick(Exception e, final LinkBvo linkBvo, int tag) {
        if (e == null && linkBvo != null) {
            View adImage = adActivity.findViewById(R.id.splash_ad_img);
            adImage.setOnClickListener(new AdImageClickListener(this, linkBvo));
        }
    }
}
