/*
 * Replays a share activity result that arrived before share data was loaded. The request code,
 * result code and intent are saved at construction. When ShareAppTask returns a SocialShare, it is
 * stored on the launcher and the saved result goes to CommunityLauncher with the launcher's three
 * request codes. A null result shows a toast saying sharing failed because no share data could be
 * obtained.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Intent;

import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.community.AppShareContent;
import com.dormevio.zhiyue.android.view.activity.community.CommunityLauncher;
import com.dormevio.zhiyue.android.view.coupon.ShareAppTask;

class ShareResultCallback implements ShareAppTask.ShareCallback {
    final ShareLauncher launcher;
    final int requestCode;
    final int resultCode;
    final Intent savedIntent;
    ShareResultCallback(ShareLauncher launcher, int requestCode, int resultCode, Intent intent){
        this.launcher = launcher;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.savedIntent = intent;
    }

    @Override
    public void onShareResult(SocialShare socialShare) {
        if (socialShare != null) {
            launcher.socialShare = socialShare;
            // This builds the same content as ShareLauncher.handleShareResult, with only the
            // description, the image and the app name filled.
            AppShareContent info = new AppShareContent("",
                    launcher.socialShare.getDesc(), launcher.socialShare.getImage(), "", "", "",
                    launcher.zhiyueApplication.getAppSettings().getAppName());
            CommunityLauncher.onActivityResult(requestCode, resultCode, savedIntent, launcher.activity,
                    info, launcher.firstRequestCode, launcher.secondRequestCode,
                    launcher.thirdRequestCode);

        } else {
            ToastUtils.showMessage(launcher.activity, "分享失败,无法获取分享数据");
        }
    }
}
