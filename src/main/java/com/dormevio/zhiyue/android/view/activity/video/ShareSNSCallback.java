package com.dormevio.zhiyue.android.view.activity.video;

import com.dormevio.zhiyue.android.utils.share.ShareResult;
import com.dormevio.zhiyue.android.utils.share.ShareSNSManager;

/**
 * A share app's outcome: a share shows in the page's counts; a failure or a cancel is told.
 */
class ShareSNSCallback implements ShareSNSManager.StatusListener {
    final VideoListShowActivity activity;

    ShareSNSCallback(VideoListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShared(ShareResult result) {
        // The counts are refreshed only when the share went through.
        activity.refreshShareStat();
    }

    @Override
    public void onFailed(ShareResult result) {
        // A failure and a cancel only show a message.
        activity.showToast("分享失败");
    }

    @Override
    public void onCancelled(ShareResult result) {
        activity.showToast("分享已取消");
    }
}
