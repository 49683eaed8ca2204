package com.dormevio.zhiyue.android.model.transform;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.params.ApiConfig;

/**
 * Turns an article's content into what the screens show, in its plainest form: an image's URL.
 */
public class ArticleContentTransform {

    /**
     * The URL of the image at its own size (any size when the info is missing).
     */
    public String getImageUrl(String imageId, ImageInfo imageInfo) {
        return imageInfo == null ? ApiConfig.getImageUrl(imageId)
                : ApiConfig.getImageUrl(imageId, imageInfo.getWidth(), imageInfo.getHeight());
    }
}
