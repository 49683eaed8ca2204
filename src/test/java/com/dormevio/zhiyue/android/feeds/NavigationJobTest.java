/*
 * Robolectric tests for the navigation grid activity, run against a test backend that is started
 * before each test and stopped after it. setUp installs two clips in the app model and clears
 * FollowHelper's counter registry; the grid reads that clip list when it is built, and tests that
 * need other clips replace the list first. A tap on a grid item is checked through the intent the
 * activity starts: params decodes the grid parameters from that intent, and the test then builds
 * the target screen from the same intent. Badge dots are driven through FollowHelper counts and
 * through messages that receiveChat feeds to the IM client.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.utils.im.OpenRedPackageMessage;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ConversationListActivity;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.badge.FollowHelper;
import com.dormevio.zhiyue.android.view.badge.TextViewCounter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.navigation.GridMenuActivity;
import com.dormevio.zhiyue.android.view.navigation.config.NavigationConfig;
import com.dormevio.zhiyue.android.view.navigation.impl.GridMenuNavigator;
import com.dormevio.zhiyue.android.view.navigation.impl.size.GridSizeCalculator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Job 45: the navigation grid: the app's clips as items sized to the screen, a clip opened on a
 * screen of its own with its feed's settings, the dot of a clip with something new (job 44: of the
 * chat's clip, a chat message received), and the navigator's menus leaving the caller's settings as
 * they were. A topic clip opens its topic square, a chat clip the conversation list.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobTest {

    /**
     * Test backend started in setUp and stopped in tearDown; the topic test seeds a subject and a
     * post through its data.
     */
    BackendServer backend;

    /**
     * Builds a clip meta from the given fields. The second tag is the first tag with "R" appended,
     * so "news" gives "newsR", which the menu test expects as the menu's tag.
     */
    static ClipMeta clip(String id, String name, String template, String firstTag, int columnType) {
        ClipMeta clip = new ClipMeta();
        clip.setId(id);
        clip.setName(name);
        clip.setTemplate(template);
        clip.setFirstTag(firstTag);
        clip.setFirstTagR(firstTag + "R");
        clip.setColumnType(columnType);
        return clip;
    }

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Each test starts with no registered counters; the chat test later registers a counter of
        // its own and reads its text.
        FollowHelper.getRegistry().clear();
        ArrayList<ClipMeta> clips = new ArrayList<ClipMeta>();
        clips.add(clip("c1", "本地", "1", "news", 3));
        clips.add(clip("c2", "图片", "2", "photos", 5));
        // With these two clips, a grid built from this list has exactly two items. Tests that need
        // other clips call this again before building the grid.
        ZhiyueApplication.getInstance().getZhiyueModel().setComplierAppClips(new ClipMetaList(clips, "", ""));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Decodes the grid parameters that a started intent carries under "MAIN_META", using the
     * parser from FeedItemTapsJobTest.
     */
    static GridMenuParams params(Intent intent) {
        return FeedItemTapsJobTest.parse(intent.getStringExtra("MAIN_META"));
    }

    @Test
    public void theGridShowsTheClipsAndOpensOne() {
        GridMenuActivity activity = Robolectric.buildActivity(GridMenuActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.nav_grid);
        assertEquals(2, grid.getAdapter().getCount());
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("图片", ((TextView) second.findViewById(R.id.nav_item_name)).getText().toString());
        // Item width must equal the width the size calculator gives for this activity.
        assertEquals(GridSizeCalculator.forContext(activity).getWidth(), second.getLayoutParams().width);

        // Position 1 is clip "c2", so the expected values below come from its setup: show type 2
        // from template "2", tag "photos" from its first tag, and its name as the title.
        grid.performItemClick(second, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), opened.getComponent().getClassName());
        GridMenuParams channel = params(opened);
        assertEquals("c2", channel.getClipId());
        assertEquals(2, channel.getShowType());
        assertEquals(FeedMeta.FeedType.CLIP_FEED, channel.getMenuType());
        assertEquals("图片", channel.getTitle());
        assertEquals("photos", channel.getTag());
        assertTrue(channel.isClip());
        // Building the main frame from the started intent checks that the header takes the clip's
        // name from the parameters.
        MainFrameActivity screen = Robolectric.buildActivity(MainFrameActivity.class, opened).setup().get();
        assertEquals("图片", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void aClipWithSomethingNewShowsItsDot() {
        GridMenuActivity activity = Robolectric.buildActivity(GridMenuActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.nav_grid);
        // getChildAt only returns views the grid has laid out, so the test waits for both children
        // before reading their dots.
        FeedsTestSupport.await(() -> grid.getChildCount() == 2);
        // The 5 and "c2" match the column type and id of the second clip from setUp, so only the
        // dot at position 1 should turn visible.
        FollowHelper.updateCount(activity, FollowHelper.ACTION_ADD, 1, 5, "c2", false);
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.cue_round).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.cue_round).getVisibility());
    }

    /**
     * Delivers one received private message from user "u7", with a red-package content built from
     * a small JSON object, to the IM client. The chat badge test and the conversation list test
     * use it as the arrival of a chat message.
     */
    static void receiveChat() {
        byte[] opened = "{\"extra\":{\"sendUserName\":\"Tom\",\"recvUserName\":\"Ann\"}}".getBytes(StandardCharsets.UTF_8);
        RongIMClient.getInstance().receiveMessage(new Message(Conversation.ConversationType.PRIVATE, "u7", "u7",
                Message.MessageDirection.RECEIVE, new OpenRedPackageMessage(opened)));
    }

    @Test
    public void aChatMessageReceivedShowsOnTheChatsClipUntilTheGridCloses() {
        // Chat clip "c9" with column type 9; marking it TYPE_CHATTING is what makes the grid treat
        // it as the chat clip.
        ClipMeta chat = clip("c9", "聊天", "1", "", 9);
        chat.setType(ClipMeta.TYPE_CHATTING);
        ArrayList<ClipMeta> clips = new ArrayList<ClipMeta>();
        clips.add(clip("c1", "本地", "1", "news", 3));
        clips.add(chat);
        ZhiyueApplication.getInstance().getZhiyueModel().setComplierAppClips(new ClipMetaList(clips, "", ""));
        ActivityController<GridMenuActivity> controller = Robolectric.buildActivity(GridMenuActivity.class).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.nav_grid);
        FeedsTestSupport.await(() -> grid.getChildCount() == 2);

        // No count is set by hand here: the received message alone must light the chat clip's dot
        // at position 1.
        receiveChat();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.cue_round).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.cue_round).getVisibility());

        // Once the grid is destroyed, a new counter registered for "c9" must stay empty when the
        // next message arrives, so messages no longer update the chat clip's count.
        controller.destroy();
        TextView count = new TextView(controller.get());
        FollowHelper.register(new TextViewCounter(count), 9, "c9", 0);
        receiveChat();
        assertEquals("", count.getText().toString());
    }

    @Test
    public void aTopicClipOpensItsSquareAndAChatClipTheConversations() {
        // Seeds subject "c5" with one post by a new user, so the topic square has a post to show.
        TopicArea.TopicState topics = backend.getData().state(TopicArea.TopicState.class);
        topics.addPost(topics.addSubject("c5", "Market"), backend.getData().users.create("bob", "", "").id, "fresh eggs");
        ArrayList<ClipMeta> clips = new ArrayList<ClipMeta>();
        clips.add(clip("c5", "话题", "1", "", 5));
        // TYPE_SUBJECT_POST makes the first item a topic clip, and TYPE_CHATTING below makes the
        // second a chat clip.
        clips.get(0).setType(ClipMeta.TYPE_SUBJECT_POST);
        clips.add(clip("c9", "聊天", "1", "", 9));
        clips.get(1).setType(ClipMeta.TYPE_CHATTING);
        ZhiyueApplication.getInstance().getZhiyueModel().setComplierAppClips(new ClipMetaList(clips, "", ""));
        ActivityController<GridMenuActivity> controller = Robolectric.buildActivity(GridMenuActivity.class).setup();
        GridMenuActivity activity = controller.get();
        GridView grid = (GridView) activity.findViewById(R.id.nav_grid);

        // Tapping the topic clip starts the square; building it from that intent checks that the
        // header carries the clip's name.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TopicMainActivity square = Robolectric.buildActivity(TopicMainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("话题", ((TextView) square.findViewById(R.id.header_title)).getText().toString());
        ListView posts = ((LoadMoreListView) square.findViewById(R.id.lmlv_atm)).getListView();
        // The post is expected at row 1, so the wait covers both the row count and that row's
        // content view being bound.
        FeedsTestSupport.await(() -> posts.getAdapter().getCount() > 1
                && FeedsTestSupport.row(posts, 1).findViewById(R.id.feed_content) != null);
        assertEquals("fresh eggs", ((TextView) FeedsTestSupport.row(posts, 1).findViewById(R.id.feed_content)).getText().toString());

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ActivityController<ConversationListActivity> chats = Robolectric.buildActivity(ConversationListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The message arrives after the conversation list is set up and must show as one
        // conversation titled with the sender id "u7".
        receiveChat();
        // The conversation list is taken as the first child of the screen's content view.
        ListView conversations = (ListView) ((android.view.ViewGroup) chats.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, conversations.getAdapter().getCount());
        assertEquals("u7", ((TextView) FeedsTestSupport.row(conversations, 0).findViewById(R.id.rc_conversation_title)).getText().toString());
        chats.destroy();
        controller.destroy();
    }

    @Test
    public void menusWorkOnACopyAndAMissingClipOpensNothing() {
        GridMenuActivity activity = Robolectric.buildActivity(GridMenuActivity.class).setup().get();
        // The caller's parameters carry tag "old" and are not from a menu; showClipMenu must leave
        // both untouched.
        GridMenuParams caller = new GridMenuParams("c1", "本地", FeedMeta.FeedType.CLIP_FEED, 1, true, false, null, null);
        caller.setTag("old");
        new GridMenuNavigator(activity).showClipMenu(caller, "导航", "本地", true);
        GridMenuParams menu = params(shadowOf(activity).getNextStartedActivity());
        // The menu's tag "newsR" is the second tag of clip "c1", and the menu is marked as opened
        // from a menu. The caller's own values stay as they were, so the navigator works on a
        // copy.
        assertEquals("newsR", menu.getTag());
        assertEquals("导航", menu.getNavTitle());
        assertTrue(menu.isFromMenu());
        assertEquals("old", caller.getTag());
        assertFalse(caller.isFromMenu());

        // Opening a null clip must start no activity.
        new NavigationConfig(activity, new GridMenuNavigator(activity)).openClip(null, true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
