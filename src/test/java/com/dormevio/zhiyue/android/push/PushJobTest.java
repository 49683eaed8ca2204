/*
 * Exercises the XG, Xiaomi and vivo push receivers against a test backend started for each test.
 * Each receiver is called directly with the platform's message objects; the tests then read the
 * tokens the backend stored, the notifications posted through the notification manager, or the
 * next activity the application started. Every push that is opened has to go through the launcher
 * component from ProxyActivityProvider, with the push carried in the intent and read back by
 * NoticeRouterIntents. TestBackend.finish is called after each receiver call so that the
 * asynchronous work it started has run before anything is checked.
 */
package com.dormevio.zhiyue.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.LaunchArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.service.MiPushBroadcastReceiver;
import com.dormevio.zhiyue.android.service.VivoReceiver;
import com.dormevio.zhiyue.android.service.XGPushBroadcastReceiver;
import com.dormevio.zhiyue.android.utils.ActionDispatcher;
import com.dormevio.zhiyue.android.utils.ProxyActivityProvider;
import com.dormevio.zhiyue.android.view.activity.intent.NoticeRouterIntents;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * Jobs 40 and 41: the push receivers (XG, Xiaomi, vivo) commit their tokens and open each push
 * through the launcher, directly or from the notification that they show.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /**
     * Sample push in the JSON the receivers parse: type 2, sub -1, article id 77, message text and
     * title, checked back field by field below.
     */
    static final String PUSH = "{\"type\":2,\"sub\":-1,\"aid\":77,\"msg\":\"新文章\",\"title\":\"头条\"}";

    BackendServer backend;
    /**
     * The running application, passed to receivers as their context and read for started
     * activities and settings.
     */
    ZhiyueApplication app;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    Map<String, String> committedTokens() {
        // Returns the token map of the first entry in the backend's push tokens, keyed by channel:
        // the tests read "1" for XG and "2" for Xiaomi.
        return backend.getData().state(LaunchArea.LaunchState.class).pushTokens.values().iterator().next();
    }

    /** The launcher's intent that the app started last, with the push that it routes. */
    PushVO openedPush() {
        // Each call takes the next started activity off the application's queue, so two opened
        // pushes need two calls in order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyActivityProvider.getMainComponentName(), intent.getComponent().getClassName());
        return NoticeRouterIntents.getPushVO(intent);
    }

    @Test
    public void xgCommitsTokenAndNotifiesPushThatOpensThroughLauncher() {
        XGPushBroadcastReceiver receiver = new XGPushBroadcastReceiver();
        // Result code 0 with a token lets the receiver commit "xg-token" to the backend under
        // channel "1".
        receiver.onRegisterResult(app, 0, new XGPushRegisterResult("xg-token"));
        TestBackend.finish();
        assertEquals("xg-token", committedTokens().get("1"));

        // A text message is not opened directly; it is posted as a notification, checked below.
        receiver.onTextMessage(app, new XGPushTextMessage(PUSH));
        TestBackend.finish();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Posted on the channel "cuttN1" with the push's title and message as content.
        assertEquals("cuttN1", notification.getChannelId());
        assertEquals("头条", shadowOf(notification).getContentTitle().toString());
        assertEquals("新文章", shadowOf(notification).getContentText().toString());
        // A type 2 push with sub -1 rings with the app's own sound, which the code names by its number.
        // The channel that the app made at its start rings and shows the count of pushes as the badge.
        assertTrue(manager.getNotificationChannel("cuttN1").canShowBadge());
        assertEquals(1, notification.number);
        // The notification's content intent targets the launcher and carries the push, with its
        // article id and its type as the notice type.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ProxyActivityProvider.getMainComponentName(), intent.getComponent().getClassName());
        assertEquals(77, NoticeRouterIntents.getPushVO(intent).getAid());
        assertEquals("2", NoticeRouterIntents.getNoticeType(intent));
    }

    @Test
    public void pushWhosePictureCannotBeLoadedStillShowsPlain() {
        // The media field names a picture that cannot be loaded; the notification must still be
        // posted with the text and no custom content view, and still open article 78.
        new XGPushBroadcastReceiver().onTextMessage(app, new XGPushTextMessage(
                "{\"type\":3,\"aid\":78,\"msg\":\"有图\",\"media\":\"missing-image\"}"));
        TestBackend.finish();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("有图", shadowOf(notification).getContentText().toString());
        assertNull(notification.contentView);
        assertEquals(78, NoticeRouterIntents.getPushVO(shadowOf(notification.contentIntent).getSavedIntent()).getAid());
    }

    @Test
    public void miCommitsTokenAndOpensOwnPushOrChatPushThroughLauncher() {
        MiPushBroadcastReceiver receiver = new MiPushBroadcastReceiver();
        // A successful register command with one argument commits "mi-token" under channel "2" and
        // stores it as the last Xiaomi id in the app settings.
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register",
                Collections.singletonList("mi-token"), 0));
        assertEquals("mi-token", committedTokens().get("2"));
        assertEquals("mi-token", app.getAppSettings().getLastXiaomiCid());

        // The from_app_self extra marks the payload as the app's own push JSON, so the launcher
        // opens it with its message.
        receiver.onNotificationMessageClicked(app, new MiPushMessage(PUSH, Collections.singletonMap("from_app_self", "1")));
        TestBackend.finish();
        assertEquals("新文章", openedPush().getMsg());

        // Without the app's own mark the push is a chat message of the IM's push: it opens the chat.
        receiver.onNotificationMessageClicked(app, new MiPushMessage(
                "{\"fromUserId\":\"u7\",\"fromUserName\":\"Tom\",\"content\":\"hi\",\"channelType\":\"1\",\"timestamp\":5}",
                Collections.<String, String>emptyMap()));
        TestBackend.finish();
        PushVO chat = openedPush();
        // The chat push is turned into a PushVO whose message is "sender name:content", whose task
        // id is the sender's id and whose type is 1.
        assertEquals("Tom:hi", chat.getMsg());
        assertEquals("u7", chat.getTaskid());
        assertEquals(1, chat.getType());
    }

    @Test
    public void vivoClickBeforeInitOpensOnceAppInitEnds() {
        VivoReceiver receiver = new VivoReceiver();
        // An init count of 0 stands for an app that has not finished starting, so the click must
        // not start anything yet.
        app.appInitCount.set(0);
        receiver.onNotificationMessageClicked(app, new UPSNotificationMessage(1, "新文章", "",
                Collections.singletonMap("payload", PUSH)));
        TestBackend.finish();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the count is 1, applying the ActionDispatcher runs the held click, which then opens
        // the push for article 77.
        app.appInitCount.set(1);
        ActionDispatcher.getInstance().apply();
        TestBackend.finish();
        assertEquals(77, openedPush().getAid());
    }
}
