package com.dormevio.zhiyue.android.utils.share;

import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.community.CommunityInfo;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.dormevio.zhiyue.android.view.coupon.ShareAppTask;

/**
 * Shows the app's QR code once the app's share data arrived, with its text; without the data the
 * share fails with a notice.
 */
class ShareAppCallback implements ShareAppTask.ShareCallback {
    final ShareAction shareAction;
    final CommunityInfo communityInfo;

    ShareAppCallback(ShareAction shareAction, CommunityInfo communityInfo) {
        this.shareAction = shareAction;
        this.communityInfo = communityInfo;
    }

    @Override
    public void onShareResult(SocialShare result) {
        // The QR image comes from communityInfo, not from result; result only gives the text shown
        // with it. communityInfo.appShare is read without a null check.
        if (result != null) {
            ImgViewerIntents.startSingleImage(shareAction.context, communityInfo.appShare.qrImageUrl, "0", "应用二维码",
                    result.getDesc(), true);
        } else {
            // The message is fixed text, not a string resource.
            ToastUtils.showMessage(shareAction.context, "分享失败,无法获取分享数据");
        }
    }
}
