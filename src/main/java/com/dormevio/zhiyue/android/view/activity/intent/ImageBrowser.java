package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dormevio.zhiyue.android.api.params.ApiConfig;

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
}
