/*
 * Does the same picture loading as MediaNotificationTask, reusing its loadImage and buildViews. It
 * ends in NotificationHelper.buildPushNotification instead, with an isNotifyOnly2System flag in
 * place of the sound and number settings. The given title is used as is, with no fall-back to the
 * push's own title.
 */
package com.dormevio.zhiyue.android.view.utils.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.UserPreferences;

/**
 * Loads a push's picture (media) and then posts the push with it, as sendPushWithMedia does
 * without one.
 */
class MediaPushTask extends AsyncTask<Void, Void, Bitmap> {
    final Context context;
    final String media;
    final PushVO vo;
    final String message;
    final int requestCode;
    final int notifyId;
    final String title;
    final UserPreferences userPreferences;
    final boolean isNotifyOnly2System;
    final String tag;

    MediaPushTask(Context context, String media, PushVO vo, String message, int requestCode, int notifyId,
                  String title, UserPreferences userPreferences, boolean isNotifyOnly2System, String tag) {
        this.context = context;
        this.media = media;
        this.vo = vo;
        this.message = message;
        this.requestCode = requestCode;
        this.notifyId = notifyId;
        this.title = title;
        this.userPreferences = userPreferences;
        this.isNotifyOnly2System = isNotifyOnly2System;
        this.tag = tag;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Runs off the main thread; gives null when the picture can't be fetched or decoded.
        return MediaNotificationTask.loadImage(media);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread. buildViews returns null for a missing bitmap, and that null is
        // what gets passed.
        NotificationHelper.buildPushNotification(MediaNotificationTask.buildViews(context, bitmap, title, message),
                context, vo, requestCode, notifyId, title, message, userPreferences, isNotifyOnly2System, tag);
    }
}
