/*
 * Handles a share fallback by opening the community screen with CommunityLauncher: it casts the
 * ShareAction's context to Activity and passes the share type, the static ShareAction.shareScene
 * and the fixed values 2 and 3.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.community.CommunityLauncher;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;

class ActivityFallbackListener implements ShareAction.FallbackListener {

    final ShareAction shareAction;

    ActivityFallbackListener(ShareAction shareAction) {
        this.shareAction = shareAction;
    }

    @Override
    public void onShareFallback(ShareContent shareContent, String shareType) {
        CommunityLauncher.launch((Activity) shareAction.context, shareType, ShareAction.shareScene, 2, 3);
    }
}
