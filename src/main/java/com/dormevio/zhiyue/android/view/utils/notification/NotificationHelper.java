/*
 * Registers notification channels on Android 8.0 and later, and posts push notifications on the
 * "cuttN1" channel. Both push entry points pick a path by the push's media field: without media
 * they build and post the notification at once, and with media they hand every argument to
 * MediaNotificationTask or MediaPushTask instead. The build step routes taps through
 * NoticeRouterIntents. It adds sound and vibration only when the caller has not asked for a silent
 * notice and the current user's "sound" or "shock" setting is on. alertUser skips the notification
 * and plays the sound and vibration directly.
 */
package com.dormevio.zhiyue.android.view.utils.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.RomUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.view.activity.intent.NoticeRouterIntents;

public class NotificationHelper {


//    推送channel

    public static void createDefaultChannels(Context context){
        // Both channels share the settings below and differ only in ID and visible name. The
        // notices built in this class all use "cuttN1".
        createNotificationChannel2(context, "cuttN1", "推送");
        createNotificationChannel2(context, "cutt_private", "个人消息");
    }

    /**
     * 创建推送channel
     * @param CHANNEL_ID  channel的ID
     * @param CHANNEL_NAME  channel的名称
     *
     */
    public static void createNotificationChannel2(Context context,String CHANNEL_ID,String CHANNEL_NAME){
        try{
            // A null context ends quietly. Any other failure, including a missing
            // NotificationManager, is caught and logged.
            if(context == null){
                return;
            }

            //只有SDK大于等于26时(8.0对应26)才需要创建Channel
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                //显示角标
                channel.setShowBadge(true);
                // Private visibility shows the notice on a secure lock screen but hides its
                // content.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 600});
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The platform keeps a channel's sound, light and vibration settings from its
                // first creation, so later edits to them will not reach users who already have the
                // channel.
                manager.createNotificationChannel(channel);
            }
        }catch (Exception e){
            LogUtils.logErrorWithTrace("ZhiyueNotification", "createNotificationChannel error : ", e);
        }

    }

    /**
     * Posts nothing when message is blank. A non-empty title inside vo replaces the title
     * argument, szNoSound is passed on as the silent flag, and number becomes the MIUI badge
     * count.
     */
    public static void sendPushNotification(Context context, UserPreferences userPreferences, int requestCodeStr, int notifyId,
                                            String tag, String title, String message, boolean szNoSound, PushVO vo, int number) {

        String media = null;
        if (vo != null) {
            media = vo.getMedia();
        }

        if (StringUtils.isBlank(message)) return;

        if (TextUtils.isEmpty(media)) {
            if (vo != null && !TextUtils.isEmpty(vo.getTitle())) {
                notifyWithViews(null, context, vo, requestCodeStr, notifyId,
                        vo.getTitle(), message, userPreferences, szNoSound,number, tag);
            } else {
                notifyWithViews(null, context, vo, requestCodeStr, notifyId,
                        title, message, userPreferences, szNoSound, number, tag);
            }
        } else {
            // Media pushes go to MediaNotificationTask, which gets the title argument rather than
            // vo's title.
            new MediaNotificationTask(context, media, vo,
                    message, requestCodeStr, notifyId, title, userPreferences, szNoSound, number, tag)
                    .execute();
        }
    }


    /**
     * 显示推送通知
     */
    static void notifyWithViews(RemoteViews views, Context context,
                                PushVO vo, int requestCode, int notifyId, String title, String message,
                                UserPreferences userPreferences, boolean isNotifyOnly2System, int number, String tag) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // vo must be non-null here, because its aid, type and push type are added to the tap
        // intent as click extras, along with a click flag.
        Intent intent = NoticeRouterIntents.createPushIntent(context, vo, requestCode, notifyId);
        intent.putExtra("click_push", true);
        intent.putExtra("click_push_aid", vo.getAid());
        intent.putExtra("click_push_type", vo.getType());
        intent.putExtra("click_push_service_type", vo.getPushType());
        // Using notifyId as the request code gives each notice its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same ID, and
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, notifyId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The number shown on the notice is notifyId itself, not the number argument, which is
        // used only for the MIUI badge.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"cuttN1")
                .setTicker(title).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title).setContentText(message).setAutoCancel(true)
                .setContentIntent(pendingIntent).setNumber(notifyId);
        builder.setChannelId("cuttN1");
        if (views != null) {
            // A non-null views replaces the standard layout built from title and message.
            builder.setContent(views);
        }
        String userId = userPreferences.getUserId();
        LogUtils.logDebug("ZhiyueNotification", "userId = " + userId);

        // Sound needs the silent flag to be false and the user's "sound" setting to be on. With
        // requestCode 2 and vo's sub equal to -1, a fixed resource sound inside the app package is
        // used; otherwise the system default sound is used.
        if (!isNotifyOnly2System
                && userPreferences.isNoticeEnabled(userId, "sound")) {
            if (requestCode == 2 && vo.getSub() == -1) {
                builder.setSound(Uri.parse("android.resource://"
                        + context.getPackageName() + "/2131165185"));
            } else {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
            LogUtils.logDebug("ZhiyueNotification", "SOUND");
        } else {
            LogUtils.logDebug("ZhiyueNotification", "NOT SOUND");
        }

        if (!isNotifyOnly2System
                && userPreferences.isNoticeEnabled(userId, "shock")) {
            // The pattern alternates wait and vibrate times in milliseconds: wait 100, buzz 250,
            // pause 100, buzz 500.
            long[] pattern = {100, 250, 100, 500};
            builder.setVibrate(pattern);
            LogUtils.logDebug("ZhiyueNotification", "VIBRATE");
        } else {
            LogUtils.logDebug("ZhiyueNotification", "NOT VIBRATE");
        }

        Notification notification = builder.build();
        // The badge count is attached before notify so that it travels with the notice. Tag and
        // notifyId together identify the notice, so posting again with the same pair replaces it.
        setBadgeCount(notification, number);
        notificationManager.notify(tag, notifyId, notification);
    }

    /**
     * Only on MIUI, reads the notification's extraNotification field by reflection and calls its
     * setMessageCount with number. Any reflection failure is swallowed, which leaves the notice
     * without a badge.
     */
    private static void setBadgeCount(Notification notification, int number) {
        if (RomUtils.isMiui()) {
            try {
                Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                miuiNotification.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE).invoke(miuiNotification, number);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Gives immediate feedback without posting a notice. The sound plays when the user's "sound"
     * setting is on, and a 100 ms vibration runs when "shock" is on.
     */
    public static void alertUser(Context context, UserPreferences userPreferences) {
        String userId = userPreferences.getUserId();
        LogUtils.logDebug("ZhiyueNotification", "userId = " + userId);

        //直接声音。加上声音判断
        if (userPreferences.isNoticeEnabled(userId, "sound")) {
            SoundPlayer.playSound(context);
            LogUtils.logDebug("ZhiyueNotification", "SOUND");
        } else {
            LogUtils.logDebug("ZhiyueNotification", "NOT SOUND");
        }

        if (userPreferences.isNoticeEnabled(userId, "shock")) {
            //直接震动。加上震动判断
            vibrate2(context, 100);
            LogUtils.logDebug("ZhiyueNotification", "VIBRATE");
        } else {
            LogUtils.logDebug("ZhiyueNotification", "NOT VIBRATE");
        }
    }

    /** 按指定毫秒数震动 */
    public static void vibrate2(Context context, long millsec) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(millsec);
    }

    /**
     * 带媒体的推送
     *
     * @param tag NotificationManager用
     * @param isNotifyOnly2System 为true时不响铃也不震动
     */
    public static void sendPushWithMedia(Context context, UserPreferences
            userPreferences, int requestCode, int notifyId,
                                        String tag, String title, String message,
                                        PushVO vo, boolean isNotifyOnly2System) {

        // Unlike sendPushNotification, this path posts even a blank message, keeps the title
        // argument instead of vo's title and sets no badge count.
        String media = null;
        if (vo != null) {
            media = vo.getMedia();
        }

        if (TextUtils.isEmpty(media)) {
            buildPushNotification(null, context, vo, requestCode, notifyId, title, message,
                    userPreferences, isNotifyOnly2System, tag);
        } else {
            new MediaPushTask(context, media,
                    vo, message, requestCode, notifyId, title, userPreferences,
                    isNotifyOnly2System, tag).execute();
        }
    }


    /**
     * 显示推送通知
     */
    static void buildPushNotification(RemoteViews views, Context context, PushVO vo,
                                      int requestCode, int notifyId, String title, String message,
                                      UserPreferences userPreferences, boolean isNotifyOnly2System,
                                      String tag) {

        // The tap intent here carries only what createPushIntent puts in it, without the click
        // extras added in notifyWithViews.
        Intent intent = NoticeRouterIntents.createPushIntent(context, vo, requestCode, notifyId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"cuttN1")
                .setTicker(title).setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
                .setContentText(message).setAutoCancel(true).setContentIntent(pendingIntent)
                .setNumber(notifyId);
        builder.setChannelId("cuttN1");

        if (views != null) {
            builder.setContent(views);
        }
        String userId = userPreferences.getUserId();
        LogUtils.logDebug("ZhiyueNotification", "userId = " + userId);
        // Follows the same sound and vibration rules as notifyWithViews.
        if (!isNotifyOnly2System
                && userPreferences.isNoticeEnabled(userId, "sound")) {
            if (requestCode == 2 && vo.getSub() == -1) {
                builder.setSound(Uri.parse("android.resource://"
                        + context.getPackageName() + "/2131165185"));
            } else {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
            LogUtils.logDebug("ZhiyueNotification", "SOUND");
        } else {
            LogUtils.logDebug("ZhiyueNotification", "NOT SOUND");
        }

        if (!isNotifyOnly2System
                && userPreferences.isNoticeEnabled(userId, "shock")) {
            long[] pattern = {100, 250, 100, 500};
            builder.setVibrate(pattern);
            LogUtils.logDebug("ZhiyueNotification", "VIBRATE");
        } else {
            LogUtils.logDebug("ZhiyueNotification", "NOT VIBRATE");
        }
        // Posted without a badge count, unlike notifyWithViews.
        notificationManager.notify(tag, notifyId, builder.build());
    }


}
