package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

import java.util.List;

/**
 * Shows an image of a list, full screen, in the device's image viewer.
 */
public class ImageBrowser {

    /**
     * Opens the image at position (an image id or URL). The article, item, title and saving
     * arguments are for a viewer of the app's own; the device's viewer takes the image alone.
     */
    public static void open(Context context, List images, int position, String articleId, String itemId, String title,
                            boolean saving) {
        if (images == null || position < 0 || position >= images.size()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(ApiConfig.getImageUrl(String.valueOf(images.get(position)))), "image/*");
        context.startActivity(intent);
    }

    /**
     * The names that the feed's images open under: as open, and with the article's view
     * recorded first (params).
     */
    public static void showImages(Context context, List images, int position, String articleId, String itemId,
                                  String title, boolean saving) {
        open(context, images, position, articleId, itemId, title, saving);
    }

    public static void showImagesWithParams(Context context, List images, int position,
                                            ArticleViewTask.ViewArticleParams params, boolean saving) {
        EventTracker.track(params);
        open(context, images, position, null, null, null, saving);
    }
}
