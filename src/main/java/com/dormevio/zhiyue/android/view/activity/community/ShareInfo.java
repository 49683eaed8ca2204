package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What is shared, as the share panel sends it (ShareContent).
 */
public class ShareInfo extends ShareContent {

    protected ShareInfo(String title, String articleId, String itemId, String desc, int imageIndex, String url,
                        List<ImageInfo> images, int shareSource, String appName) {
        // Never an app share, so the launcher always opens the ordinary composer for it.
        super(title, articleId, itemId, desc, imageIndex, url, images, shareSource, appName, false);
    }

    /**
     * The images of an image id (a social share names one), as image infos.
     */
    public static List<ImageInfo> toImageInfoList(String imageId) {
        // Always returns a list, empty for a blank id, unlike buildImageInfos, which returns null.
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        if (StringUtils.isNotBlank(imageId)) {
            ImageInfo image = new ImageInfo();
            // The id is kept as given: not trimmed, and not split on commas.
            image.setImageId(imageId);
            images.add(image);
        }
        return images;
    }
}
