package com.dormevio.zhiyue.android.view.activity.community;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What one share sends (utils.share.ShareAction): the title, the text, the link, the images and
 * where the share comes from (the share source, which decides how it is reported to the backend:
 * -1 and 98 the app, 0, 1 and 7 an article, 2 a shop, 3 a coupon, 99 a user, ...). The subclasses
 * fill it from their screens.
 */
public class ShareContent {

    /**
     * The image that goes with a share: its URL, and the file that the app's image loader keeps it
     * in once fetched.
     */
    public static class ShareImage {
        public final String url;
        public final String path;

        public ShareImage(String url, String path) {
            this.url = url;
            this.path = path;
        }
    }

    final String title;
    final String articleId;
    final String articleItemId;
    final String shareText;
    /**
     * Which of imageInfos is the share's image; getShareImage uses it only when it is below the
     * list's size.
     */
    final int imageIndex;
    final String shareUrl;
    /**
     * Null when buildImageInfos got blank text; getShareImage then has only imageUrl.
     */
    final List<ImageInfo> imageInfos;
    final int shareSource;
    final String appName;
    final boolean appShare;
    /**
     * Set after construction; when not blank it takes precedence over imageInfos.
     */
    String imageUrl;
    /**
     * Null until set; the share composer is passed whatever it holds.
     */
    String areaId;
    String entry;

    /**
     * appShare decides which composer the launcher opens; shareSource decides how the backend
     * records the share.
     */
    protected ShareContent(String title, String articleId, String articleItemId, String shareText, int imageIndex,
                           String shareUrl, List<ImageInfo> imageInfos, int shareSource, String appName, boolean appShare) {
        this.title = title;
        this.articleId = articleId;
        this.articleItemId = articleItemId;
        this.shareText = shareText;
        this.imageIndex = imageIndex;
        this.shareUrl = shareUrl;
        this.imageInfos = imageInfos;
        this.shareSource = shareSource;
        this.appName = appName;
        this.appShare = appShare;
    }

    /**
     * The images of a share from an image id or URL, or several separated by commas; null for a
     * blank text.
     */
    public static List<ImageInfo> buildImageInfos(String images) {
        // Blank text gives null, not an empty list; callers must allow for null.
        if (StringUtils.isBlank(images)) {
            return null;
        }
        List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
        // Entries are trimmed and blanks skipped: " a, ,b" gives the two ids "a" and "b".
        for (String image : images.split(",")) {
            if (StringUtils.isNotBlank(image)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setImageId(image.trim());
                imageInfos.add(imageInfo);
            }
        }
        return imageInfos;
    }

    /**
     * The link to the app that a share of the app carries (the app's share data), or null before
     * it was fetched.
     */
    public static String getAppLink() {
        SocialShare shareApp = ZhiyueApplication.getInstance().getZhiyueModel().getShareApp();
        return shareApp == null ? null : shareApp.getUrl();
    }

    /**
     * The image to send: the image URL that was set, else the chosen one of the images at the
     * display's width; null when the share has none.
     */
    public ShareImage getShareImage(int displayWidth) {
        String url = imageUrl;
        // The image URL wins when it is set. Otherwise, with three images, index 1 picks the
        // second image at the display's width, and index 3 gives none.
        if (StringUtils.isBlank(url) && imageInfos != null && imageIndex < imageInfos.size()) {
            url = ApiConfig.getImageUrl(imageInfos.get(imageIndex).getImageId(), displayWidth, 0);
        }
        if (StringUtils.isBlank(url)) {
            return null;
        }
        // The loader gives the file for this URL; nothing here checks that the file exists yet.
        return new ShareImage(url, ZhiyueApplication.getInstance().getImageLoader().getFile(url).getAbsolutePath());
    }

    public String getTitle() {
        return title;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleItemId() {
        return articleItemId;
    }

    public String getShareText() {
        return shareText;
    }

    /**
     * The text that a WeChat description adds after the share text; none in these shares.
     */
    public String getDetail() {
        return null;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * The link that a post on a bound account (the share composer) carries: the share's URL.
     */
    public String getLinkUrl() {
        return shareUrl;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public int getShareSource() {
        return shareSource;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isAppShare() {
        return appShare;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * A small image of the share given by URL; these shares give their images instead.
     */
    public String getThumbUrl() {
        return null;
    }

    /**
     * A ready thumbnail of the share; these shares give their images instead.
     */
    public Bitmap getThumbBitmap() {
        return null;
    }

    /**
     * The tag that a WeChat share's record carries for the screen that made it; none here.
     */
    public String getRecordTag() {
        return null;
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
