package com.dormevio.zhiyue.android.model.transform;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.params.ApiConfig;

/**
 * Turns an article's content references into what the screens show: an image id into its URL.
 */
public class ArticleContentTransform {

    /**
     * Delegates to ApiConfig.getImageUrl, so rules for image URLs change there, not here.
     */
    public String getImageUrl(String imageId, ImageInfo imageInfo) {
        return ApiConfig.getImageUrl(imageId);
    }
}
