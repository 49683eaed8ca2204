package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.view.coupon.ShareAppTask;

/**
 * Gets the app's share data for the about screen's QR code; without it the button stays idle.
 */
class AboutShareDataCallback implements ShareAppTask.ShareCallback {
    final AboutActivity activity;

    AboutShareDataCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareResult(SocialShare socialShare) {
        // A failed fetch shows no notice; the QR button simply keeps no click listener.
        if (socialShare != null) {
            activity.showQrCode(socialShare);
        }
    }
}
