package com.dormevio.zhiyue.android.utils.share;

import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageLoader;

/**
 * Gets the downloaded share image of a QQ share: its file goes into the request as "imageUrl"
 * and the share goes out. A failed download ends the share as failed.
 */
class QQImageCallback implements ImageLoader.DownloadCallback {
    final ShareAction shareAction;
    final Bundle params;

    QQImageCallback(ShareAction shareAction, Bundle params) {
        this.shareAction = shareAction;
        this.params = params;
    }

    @Override
    public void onDownloaded(String path) {
        // This is a single path string, unlike QZone's list. The caller's bundle is changed in
        // place before the share goes out.
        params.putString("imageUrl", path);
        shareAction.doShareToQQ(shareAction.qqShareHelper, params);
    }

    @Override
    public void onFailed() {
        // This ends like a failed QQ share: a notice, then false to the result listener, and no
        // backend report.
        ToastUtils.showToastRes(shareAction.context, R.string.text_share_fail);
        if (shareAction.resultListener != null) {
            shareAction.resultListener.onResult(false);
        }
    }
}
