/*
 * Runs when share data was requested on demand. A fetched SocialShare is stored on the launcher
 * and the share panel opens at once; a null result shows a toast saying sharing failed because no
 * share data could be obtained.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.ShareAppTask;

class ShareDataRetryCallback implements ShareAppTask.ShareCallback {
    final ShareLauncher launcher;

    ShareDataRetryCallback(ShareLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onShareResult(SocialShare socialShare) {
        if (socialShare != null) {
            launcher.socialShare = socialShare;
            launcher.showSharePanel();
        } else {
            ToastUtils.showMessage(launcher.activity, "分享失败,无法获取分享数据");
        }
    }
}
