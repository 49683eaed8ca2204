/*
 * Click listener on the about screen that opens the app's QR code image in the single-image
 * viewer, titled 应用二维码 ("app QR code") and described by the share text.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShareQrClickListener implements View.OnClickListener {
    final AboutActivity activity;
    final SocialShare share;

    ShareQrClickListener(AboutActivity activity, SocialShare share) {
        this.activity = activity;
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Reads appConfig.qrCode.url at tap time, so the activity's config must already hold a QR
        // code by then.
        ImgViewerIntents.startSingleImage(activity, activity.appConfig.qrCode.url, "0", "应用二维码", share.getDesc(), true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
