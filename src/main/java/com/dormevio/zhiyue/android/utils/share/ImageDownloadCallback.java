package com.dormevio.zhiyue.android.utils.share;

import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageLoader;

import java.util.ArrayList;

/**
 * Gets the downloaded share image of a QZone share: QZone takes "imageUrl" as a list of files.
 * A failed download ends the share as failed.
 */
class ImageDownloadCallback implements ImageLoader.DownloadCallback {
    final ShareAction shareAction;
    final Bundle params;

    ImageDownloadCallback(ShareAction shareAction, Bundle params) {
        this.shareAction = shareAction;
        this.params = params;
    }

    @Override
    public void onDownloaded(String path) {
        // QZone wants a list even for one image, so the single path is wrapped. The caller's
        // params bundle is changed in place and then sent.
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(path);
        params.putStringArrayList("imageUrl", paths);
        shareAction.doShareToQZone(shareAction.qqShareHelper, params);
    }

    @Override
    public void onFailed() {
        // The share never started, so there is no backend report. There is only a notice, and
        // false goes to the result listener.
        ToastUtils.showToastRes(shareAction.context, R.string.text_share_fail);
        if (shareAction.resultListener != null) {
            shareAction.resultListener.onResult(false);
        }
    }
}
