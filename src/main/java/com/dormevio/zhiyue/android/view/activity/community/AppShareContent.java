package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.params.ApiConfig;

/**
 * A share of the app itself (its share data: title, text, image and download link), reported to
 * the backend as an app share (source 98).
 */
public class AppShareContent extends ShareContent {

    public AppShareContent(String title, String shareText, String image, String shareUrl, String articleId,
                           String articleItemId, String appName) {
        // Source 98 and the app-share flag make the launcher open the app-share composer. The
        // first image is the one used.
        super(title, articleId, articleItemId, shareText, 0, shareUrl, buildImageInfos(image), 98, appName, true);
        // Set directly, so getShareImage uses this URL before the image list.
        setImageUrl(ApiConfig.getImageUrl(image));
    }
}
