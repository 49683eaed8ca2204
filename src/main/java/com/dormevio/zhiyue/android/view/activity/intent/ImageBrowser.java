package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

import java.util.List;

/**
 * Shows an image of a list, full screen, in the device's image viewer (its owner fills it in).
 */
public class ImageBrowser {

    /**
     * Opens the image at position (an image id or URL) of an article's list.
     */
    public static void showImages(Context context, List images, int position, String articleId, String itemId,
                                  String title, boolean saving) {
        if (images == null || position < 0 || position >= images.size()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(ApiConfig.getImageUrl(String.valueOf(images.get(position)))), "image/*");
        context.startActivity(intent);
    }

    /**
     * As showImages, recording the article's view (params) first.
     */
    public static void showImagesWithParams(Context context, List images, int position,
                                            ArticleViewTask.ViewArticleParams params, boolean saving) {
        EventTracker.track(params);
        showImages(context, images, position, null, null, null, saving);
    }
}
