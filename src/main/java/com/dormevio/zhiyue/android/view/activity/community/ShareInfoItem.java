package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

/**
 * An article to share, in its plainest form.
 */
public class ShareInfoItem extends ShareInfo {

    final String type;
    final int imageIndex;
    final Object extra;

    public ShareInfoItem(String type, String title, String articleId, String itemId, String desc, int imageIndex,
                         String url, List<ImageInfo> images, Object extra, String appId) {
        this.type = type;
        this.title = title;
        this.articleId = articleId;
        this.itemId = itemId;
        this.desc = desc;
        this.imageIndex = imageIndex;
        this.url = url;
        this.images = images;
        this.extra = extra;
        this.appId = appId;
    }
}
