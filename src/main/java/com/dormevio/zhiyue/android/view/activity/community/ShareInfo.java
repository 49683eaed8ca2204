package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What is shared, in its plainest form: title, text, link, images and where it comes from.
 */
public class ShareInfo implements Serializable {

    protected String title;
    protected String articleId;
    protected String itemId;
    protected String desc;
    protected String url;
    protected List<ImageInfo> images;
    protected String imageUrl;
    protected String areaId;
    protected String entry;
    protected String appId;

    /**
     * The images of an image id (a social share names one), as image infos.
     */
    public static List<ImageInfo> toImageInfoList(String imageId) {
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        if (StringUtils.isNotBlank(imageId)) {
            ImageInfo image = new ImageInfo();
            image.setImageId(imageId);
            images.add(image);
        }
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }
}
