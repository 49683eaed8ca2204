/*
 * Posts a push notification together with a downloaded picture. doInBackground fetches and decodes
 * the image off the main thread. onPostExecute, back on the main thread, builds a custom
 * RemoteViews layout from it and hands everything to NotificationHelper.notifyWithViews. The
 * static loadImage and buildViews are shared with MediaPushTask; both yield null on failure, and
 * the null views are passed on.
 */
package com.dormevio.zhiyue.android.view.utils.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a push's picture (media) and then posts the push with it; a picture that can't be loaded
 * leaves the plain notification.
 */
class MediaNotificationTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Held only to be passed unchanged to NotificationHelper once the image has loaded.
     */
    final Context context;
    final String media;
    final PushVO vo;
    final String message;
    final int requestCode;
    final int notifyId;
    final String title;
    final UserPreferences userPreferences;
    final boolean szNoSound;
    final int number;
    final String tag;

    MediaNotificationTask(Context context, String media, PushVO vo, String message, int requestCode, int notifyId,
                          String title, UserPreferences userPreferences, boolean szNoSound, int number, String tag) {
        this.context = context;
        this.media = media;
        this.vo = vo;
        this.message = message;
        this.requestCode = requestCode;
        this.notifyId = notifyId;
        this.title = title;
        this.userPreferences = userPreferences;
        this.szNoSound = szNoSound;
        this.number = number;
        this.tag = tag;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadImage(media);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The push's own title comes first, as without a picture.
        String shownTitle = TextUtils.isEmpty(vo.getTitle()) ? title : vo.getTitle();
        NotificationHelper.notifyWithViews(buildViews(context, bitmap, shownTitle, message), context, vo, requestCode,
                notifyId, shownTitle, message, userPreferences, szNoSound, number, tag);
    }

    /**
     * Turns media into a full URL through ApiConfig, opens a stream and decodes it. Any exception,
     * such as a bad URL or a network error, is logged and gives null. It blocks on the network, so
     * it must run off the main thread.
     */
    static Bitmap loadImage(String media) {
        try {
            InputStream inputStream = new URL(ApiConfig.getImageUrl(media)).openStream();
            try {
                return BitmapUtils.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("ZhiyueNotification", "media error ", e);
            return null;
        }
    }

    /**
     * The notification's own layout: the picture with the title and the message; none without a
     * picture.
     */
    static RemoteViews buildViews(Context context, Bitmap bitmap, String title, String message) {
        // No bitmap means no custom layout; the caller passes the null on.
        if (bitmap == null) {
            return null;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_media);
        views.setImageViewBitmap(R.id.iv_nm_image, bitmap);
        views.setTextViewText(R.id.tv_nm_title, title);
        views.setTextViewText(R.id.tv_nm_message, message);
        return views;
    }
}
