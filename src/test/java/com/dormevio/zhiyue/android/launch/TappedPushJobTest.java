/*
 * Drives a tapped push through the launch chain under Robolectric. The push receiver's click
 * handler starts the splash screen, the splash starts the main screen, and the main screen starts
 * the activity for the push's payload. tap() runs that chain and returns the last intent started.
 * open() checks that this intent names the expected activity and then builds it. Each test seeds
 * the test backend with the item the push points to, then reads what the opened screen shows.
 */
package com.dormevio.zhiyue.android.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.FeedArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.service.MiPushBroadcastReceiver;
import com.dormevio.zhiyue.android.view.activity.MsgListActivity;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ConversationActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tapped push (the Xiaomi receiver's) opens the launcher, then the main screen, which opens the
 * push's item: a chat's conversation, an article, a group of messages.
 */
@RunWith(RobolectricTestRunner.class)
public class TappedPushJobTest {

    /**
     * Extra map marking a push as the app's own. The article and group pushes are tapped with it,
     * and the chat pushes with an empty map.
     */
    static final Map<String, String> OWN = Collections.singletonMap("from_app_self", "1");

    /**
     * A fresh backend is started for each test and stopped in tearDown.
     */
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        SplashRun.firstStartDone();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What the main screen opened for the push tapped. */
    static Intent tap(String content, Map<String, String> extra) {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // The receiver is called directly with the application context, the way the push SDK would
        // call it; TestBackend.finish() runs after the click and before the splash is built from
        // the intent the receiver started.
        new MiPushBroadcastReceiver().onNotificationMessageClicked(app, new MiPushMessage(content, extra));
        TestBackend.finish();
        SplashActivity splash = SplashRun.start(SplashActivity.class, shadowOf(app).getNextStartedActivity());
        // The intent the splash starts builds the main screen, and the intent the main screen
        // starts next is the result.
        return SplashRun.nextStarted(SplashRun.start(FixNavActivity.class, SplashRun.nextStarted(splash)));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // An implicit intent is resolved through the package manager so that its class name can be
        // compared; an explicit intent keeps its component.
        if (intent.getComponent() == null) {
            intent.setComponent(ZhiyueApplication.getInstance().getPackageManager().resolveActivity(intent, 0)
                    .activityInfo.getComponentName());
        }
        // Fails when the push opened a different activity than the caller expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return SplashRun.start(type, intent);
    }

    @Test
    public void aChatPushOpensItsConversation() {
        // With channelType 1 the conversation is the sender's: targetId is fromUserId and the
        // title is fromUserName.
        ConversationActivity chat = open(ConversationActivity.class, tap(
                "{\"fromUserId\":\"u7\",\"fromUserName\":\"Tom\",\"content\":\"hi\",\"channelType\":\"1\"}",
                Collections.<String, String>emptyMap()));
        assertEquals("Tom", chat.getTitle().toString());
        assertEquals("u7", chat.getIntent().getStringExtra("targetId"));

        // With channelType 2 the conversation is a group's: targetId comes from fromUserPo instead
        // of fromUserId, and conversationType is GROUP.
        chat = open(ConversationActivity.class, tap("{\"fromUserId\":\"u7\",\"fromUserPo\":\"g5\",\"content\":\"hi\","
                + "\"channelType\":\"2\"}", Collections.<String, String>emptyMap()));
        assertEquals("GROUP", chat.getIntent().getStringExtra("conversationType"));
        assertEquals("g5", chat.getIntent().getStringExtra("targetId"));
    }

    @Test
    public void anArticlePushOpensItsArticle() {
        ClipArea.ClipState clips = backend.getData().state(ClipArea.ClipState.class);
        clips.addItem("c1", "i1", "t1");
        // Gives the seeded clip item the id 777 so that the article push's aid points at it; the
        // article screen should then show that item's title, t1.
        clips.items.get("c1").get(0).put("id", "777");

        ArticleForumActivity article = open(ArticleForumActivity.class, tap("{\"type\":2,\"aid\":777,\"msg\":\"新文章\"}", OWN));
        assertEquals("t1", ((TextView) article.findViewById(R.id.article_forum_title)).getText().toString());
    }

    @Test
    public void aGroupPushOpensTheGroupsMessages() {
        // Seeds the group m9 with one item; the push's taskid names it.
        backend.getData().state(FeedArea.FeedState.class).addGroupItem("m9", "今日推送", FeedArea.item("i1", "t1"));

        MsgListActivity group = open(MsgListActivity.class, tap("{\"type\":3,\"pushType\":5,\"taskid\":\"m9\"}", OWN));
        // REPORT_TYPE carries the push's pushType as a string: 5 becomes "5".
        assertEquals("5", group.getIntent().getStringExtra("REPORT_TYPE"));
        ListView list = ((LoadMoreListView) group.findViewById(R.id.lmlv_akwf)).getListView();
        TextView title = (TextView) group.findViewById(R.id.tv_amw_title);
        // The title and the rows appear only after the backend answers, so the test polls for both
        // instead of asserting at once.
        assertTrue(SplashRun.waitFor(() -> "今日推送".contentEquals(title.getText()) && list.getChildCount() > 0));
        // Footer rows are subtracted so that only items are counted: one seeded item gives one
        // row.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
