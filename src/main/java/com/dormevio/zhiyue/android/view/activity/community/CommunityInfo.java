package com.dormevio.zhiyue.android.view.activity.community;

/**
 * What the app's own share shows of the community that the app is: its QR code, and the image
 * that a share of the app carries with the file that the app's image loader keeps it in
 * (ZhiyueApplication.getCommunityInfo()).
 */
public class CommunityInfo {

    /**
     * Holds only the URL of the QR code that the app's own share shows.
     */
    public static class AppShare {
        public final String qrImageUrl;

        AppShare(String qrImageUrl) {
            this.qrImageUrl = qrImageUrl;
        }
    }

    /**
     * imageUrl is what a share of the app carries; filePath is where the image loader keeps that
     * image.
     */
    public static class ShareImage {
        public final String imageUrl;
        public final String filePath;

        ShareImage(String imageUrl, String filePath) {
            this.imageUrl = imageUrl;
            this.filePath = filePath;
        }
    }

    public final AppShare appShare;
    public final ShareImage shareImage;

    /**
     * Both parts are always built, even from null values, so neither field is ever null.
     */
    public CommunityInfo(String qrImageUrl, String shareImageUrl, String shareImagePath) {
        this.appShare = new AppShare(qrImageUrl);
        this.shareImage = new ShareImage(shareImageUrl, shareImagePath);
    }
}
