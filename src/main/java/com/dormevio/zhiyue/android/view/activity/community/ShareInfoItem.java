package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

/**
 * An article to share, reported to the backend as an article's share.
 */
public class ShareInfoItem extends ShareInfo {

    public ShareInfoItem(String type, String title, String articleId, String itemId, String desc, int imageIndex,
                         String url, List<ImageInfo> images, Object extra, String appId) {
        // Source 1, one of the article sources, reports it as an article's share; the app name is
        // read at construction.
        super(title, articleId, itemId, desc, imageIndex, url, images, 1, ZhiyueApplication.getInstance().getAppName());
    }
}
