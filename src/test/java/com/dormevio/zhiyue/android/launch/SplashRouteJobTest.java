package com.dormevio.zhiyue.android.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Json;
import com.dormevio.backend.areas.AppArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.BasePreferences;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.intent.NoticeRouterIntents;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.square.AppSquareActivity;
import com.dormevio.zhiyue.android.view.navigation.VerticalMenuActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Jobs A1, A2, A10 and A11: the splash's welcome background, the startup with its time-out, and
 * the route to the main screen by the app's type and navigation type, with the notice that the
 * launcher was opened for.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRouteJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    AppArea.AppState appState;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        appState = backend.getData().state(AppArea.AppState.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static GridMenuParams mainMeta(Intent intent) throws Exception {
        return JsonParser.parseObject(intent.getStringExtra("MAIN_META"), GridMenuParams.class);
    }

    @Test
    public void startupOpensTheMainScreenOnTheFirstChannel() throws Exception {
        SplashActivity splash = SplashRun.startAndConsent();

        Intent main = SplashRun.nextStarted(splash);
        assertEquals(FixNavActivity.class.getName(), main.getComponent().getClassName());
        GridMenuParams params = mainMeta(main);
        assertEquals("101", params.clipId);
        assertEquals("头条", params.clipName);
        assertEquals(FeedMeta.FeedType.CLIP_FEED, params.getMenuType());
        assertTrue(splash.isFinishing());
        assertEquals(1, new BasePreferences(splash, "splash_init").getInt("splash_count", 0));

        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        assertEquals("头条", ((TextView) home.findViewById(R.id.header_title)).getText().toString());
        ViewGroupTexts clips = new ViewGroupTexts(home.findViewById(R.id.main_clips));
        assertEquals("[头条, 本地]", clips.texts.toString());
        assertTrue(home.findViewById(R.id.tab_home).isSelected());
        assertEquals(View.VISIBLE, home.findViewById(R.id.page_home).getVisibility());
        home.findViewById(R.id.tab_mine).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.page_mine).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.page_home).getVisibility());
    }

    @Test
    public void theSplashShowsTheWelcomeImageAndTheStoredChannels() {
        SplashRun.firstStartDone();

        SplashActivity second = SplashRun.start();
        ImageView background = (ImageView) second.findViewById(R.id.bg);
        assertTrue(SplashRun.waitFor(() -> background.getDrawable() != null));
        // the asset raw/bg_welcome (90 x 160), not the drawable that stands in when it fails
        assertEquals(90, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        assertEquals(ImageView.ScaleType.CENTER_CROP, background.getScaleType());
        TextView clips = (TextView) second.findViewById(R.id.splash_clips);
        assertEquals("头条 · 本地", clips.getText().toString());
        // a boot answer without a splash image clears the stored one
        assertEquals("", app.getAppSettings().getSplashStore());
    }

    @Test
    public void aFailedStartupGoesOnWithTheStoredChannels() throws Exception {
        SplashRun.firstStartDone();
        backend.stop();

        SplashActivity second = SplashRun.start();

        Intent main = SplashRun.nextStarted(second);
        assertEquals(FixNavActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("101", mainMeta(main).clipId);
        assertFalse(app.isStartupSuccess());
    }

    @Test
    public void aStartupThatHangsTimesOut() throws Exception {
        SplashRun.firstStartDone();
        try (ServerSocket silent = new ServerSocket(0)) {
            List<Socket> accepted = new CopyOnWriteArrayList<Socket>();
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        accepted.add(silent.accept());
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            });
            acceptor.start();
            app.getUserPreferences().setHost("127.0.0.1:" + silent.getLocalPort());
            ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());

            SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            assertNull(SplashRun.nextStarted(second));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            Intent main = SplashRun.nextStarted(second);
            assertEquals(FixNavActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("101", mainMeta(main).clipId);
            assertEquals(2, new BasePreferences(second, "splash_init").getInt("splash_count", 0));
            for (Socket socket : accepted) {
                socket.close();
            }
        }
    }

    @Test
    public void theBuildParametersChooseTheMainScreen() throws Exception {
        appState.runtime.put("naviType", "0");
        SplashActivity splash = SplashRun.startAndConsent();
        Intent main = SplashRun.nextStarted(splash);
        assertEquals(MainFrameActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(mainMeta(main).isClipNavi());

        // a clip with a column type opens the app's own feed, with the clip's tags; clips of
        // column types 46 and 7 are never opened first
        appState.clips.clear();
        appState.clips.add(Json.obj("id", "201", "name", "服务", "columnType", 46));
        appState.clips.add(Json.obj("id", "202", "name", "便民", "columnType", 3));
        appState.runtime.put("naviType", "1");
        appState.runtime.put("menuType", "1");
        splash = SplashRun.start();
        main = SplashRun.nextStarted(splash);
        assertEquals(VerticalMenuActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1001", mainMeta(main).clipId);
        assertEquals(app.getAppName(), mainMeta(main).clipName);

        appState.runtime.put("appType", "4");
        splash = SplashRun.start();
        assertEquals(AppSquareActivity.class.getName(), SplashRun.nextStarted(splash).getComponent().getClassName());

        // an app type without a main screen leaves the splash alone
        appState.runtime.put("appType", "1");
        splash = SplashRun.start();
        assertNull(SplashRun.nextStarted(splash));
    }

    @Test
    public void theNoticeThatOpenedTheLauncherGoesToTheMainScreen() throws Exception {
        SplashRun.firstStartDone();
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notices.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
        notices.notify(42, new Notification.Builder(context, "push").setSmallIcon(R.drawable.ic_no_data).build());
        PushVO push = new PushVO();
        push.setAid(777);

        Intent notice = NoticeRouterIntents.createPushIntent(context, push, 3, 42);
        SplashActivity splash = SplashRun.start(SplashActivity.class, notice);

        GridMenuParams params = mainMeta(SplashRun.nextStarted(splash));
        assertEquals(777, params.getMetaPush().getAid());
        assertEquals("3", params.getPush());
        assertEquals("", params.getDraft());
        assertNull(shadowOf(notices).getNotification(42));

        splash = SplashRun.start(SplashActivity.class, NoticeRouterIntents.createDraftIntent(context, new AudioCommentDraft()));
        params = mainMeta(SplashRun.nextStarted(splash));
        assertEquals("draft", params.getDraft());
        assertNull(params.getMetaPush());
    }

    /** The texts of a row of text views. */
    static class ViewGroupTexts {
        final List<String> texts = new ArrayList<String>();

        ViewGroupTexts(View view) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.add(((TextView) group.getChildAt(i)).getText().toString());
            }
            assertNotNull(group);
        }
    }
}
