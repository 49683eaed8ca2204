/*
 * Drives the topic square and one topic's page against an in-process test backend, building
 * activities with Robolectric and reading their rendered rows and header views. setUp seeds column
 * "c1" with three subjects (Market with two tabs, Books, Food), three posts by bob, a comment and
 * an address on the first post, and signs alice in. Every test enters through openSquare, which
 * launches the square from a bare host activity and builds it from the intent the launch recorded.
 * TestBackend.finish() or TopicsTestSupport.settle() follows each action that loads data, before
 * any result is read.
 */
package com.dormevio.zhiyue.android.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicRankingActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.LogoutTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs A4 and A5: a column's topic square (TopicMainActivity with TopicListController) and one
 * topic's page (TopicListActivity): their posts, following, publishing and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPagesJobTest {

    BackendServer backend;
    TopicArea.TopicState topics;
    Users.User alice;
    Users.User bob;
    TopicArea.Subject market;
    TopicArea.Subject books;
    TopicArea.Subject food;
    /**
     * Bare activity used only to launch the square, so the intent it starts can be captured.
     */
    Activity home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        topics = TopicsTestSupport.topics(backend);
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        market = topics.addSubject("c1", "Market");
        market.addTab("全部", "", true);
        // The second tab carries the filter value "海淀". The first post's address set below matches
        // it, which the tab test relies on.
        market.addTab("海淀", "海淀", false);
        books = topics.addSubject("c1", "Books");
        food = topics.addSubject("c1", "Food");
        TopicArea.Post first = topics.addPost(market, bob.id, "fresh eggs");
        first.address = "海淀区";
        topics.addPost(market, bob.id, "cheap shoes");
        topics.addPost(books, bob.id, "a novel");
        // Only the first post gets a comment. The hot sort then puts "fresh eggs" first, and the
        // row test sees it as "bob：nice".
        backend.getData().state(CommentArea.CommentState.class).addComment(first.itemId, "", bob.id, 0, "nice");
        // Alice signs in after bob's posts and comment are seeded straight into backend state, so
        // at setup she owns nothing.
        alice = TopicsTestSupport.signIn(backend, "alice", "13900000001");
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Launches with column c1, a title and sort "hot", then builds the square from the intent
     * recorded on home. settle lets its loads finish, and the controller is returned so callers
     * can pause and resume the square.
     */
    ActivityController<TopicMainActivity> openSquare() {
        TopicMainActivity.launch(home, "c1", "话题广场", "hot");
        ActivityController<TopicMainActivity> controller = Robolectric.buildActivity(TopicMainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        TopicsTestSupport.settle();
        return controller;
    }

    /**
     * The LoadMoreListView wraps the real ListView; callers count posts from position 1.
     */
    static ListView feed(Activity activity, int id) {
        return ((LoadMoreListView) activity.findViewById(id)).getListView();
    }

    static String post(ListView list, int position) {
        return text(TopicsTestSupport.row(list, position), R.id.feed_content);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a topic entry, asserts it started TopicListActivity, then builds that page from the
     * same intent and finishes backend work so its posts are loaded.
     */
    TopicListActivity openTopic(Activity from, View item) {
        item.performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), started.getComponent().getClassName());
        TopicListActivity topic = Robolectric.buildActivity(TopicListActivity.class, started).setup().get();
        TestBackend.finish();
        return topic;
    }

    @Test
    public void theSquareShowsTheColumnsTopicsAndPostsAndOpensAFollowedTopic() {
        // Alice's follow of Market is written straight into backend state before the square loads,
        // so Market shows in the followed strip.
        backend.getData().state(CommentArea.CommentState.class).follows.computeIfAbsent(alice.id, id -> new java.util.LinkedHashSet<>())
                .add(market.id);
        TopicMainActivity square = openSquare().get();
        assertEquals("话题广场", ((TextView) square.findViewById(R.id.header_title)).getText().toString());
        ViewGroup followed = (ViewGroup) square.findViewById(R.id.ll_tmh_follow_items);
        assertEquals(1, followed.getChildCount());
        assertEquals("#Market#", ((TextView) followed.getChildAt(0)).getText().toString());
        ViewGroup recommended = (ViewGroup) square.findViewById(R.id.ll_tmh_recommend_rows);
        // One recommended row of two entries. Later tests rely on entry 0 opening Market and entry
        // 1 opening Books.
        assertEquals(1, recommended.getChildCount());
        assertEquals(2, ((ViewGroup) recommended.getChildAt(0)).getChildCount());

        // hot: the commented post first, then the newest
        ListView list = feed(square, R.id.lmlv_atm);
        assertEquals("fresh eggs", post(list, 1));
        assertEquals("a novel", post(list, 2));
        assertEquals("cheap shoes", post(list, 3));

        TopicListActivity topic = openTopic(square, followed.getChildAt(0));
        assertEquals("#Market#", ((TextView) topic.findViewById(R.id.header_title)).getText().toString());
        // Bob is the only poster in Market, so one participant is shown. The follow label reads
        // followed because of the follow seeded above.
        assertEquals("1人参与", ((TextView) topic.findViewById(R.id.tv_htb_join)).getText().toString());
        assertEquals("已关注", ((TextView) topic.findViewById(R.id.tv_htb_attention)).getText().toString());
        // The topic page lists Market's posts with the later-added "cheap shoes" first.
        assertEquals("cheap shoes", post(feed(topic, R.id.lml_at_list), 1));
    }

    @Test
    public void theSquaresSortTagsEntriesAndTipDoWhatTheySay() throws Exception {
        ActivityController<TopicMainActivity> controller = openSquare();
        TopicMainActivity square = controller.get();
        ViewGroup sorts = (ViewGroup) square.findViewById(R.id.nltv_tmh_sort);
        // The first sort starts selected. The second puts "a novel", the last post added, first.
        assertTrue(sorts.getChildAt(0).isSelected());
        sorts.getChildAt(1).performClick();
        TopicsTestSupport.settle();
        assertEquals("a novel", post(feed(square, R.id.lmlv_atm), 1));

        ViewGroup row = (ViewGroup) ((ViewGroup) square.findViewById(R.id.ll_tmh_recommend_rows)).getChildAt(0);
        // Tapping the second recommended entry starts an intent tagged "recommend" in "from" and
        // carrying index 1 under the key "postion", spelled as written.
        row.getChildAt(1).performClick();
        Intent second = shadowOf(square).getNextStartedActivity();
        assertEquals("recommend", second.getStringExtra("from"));
        assertEquals(1, second.getIntExtra("postion", -1));

        square.findViewById(R.id.tv_tmh_ranking_more).performClick();
        assertEquals(TopicRankingActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());

        // Bob likes a new post of alice's through the backend's API while the square is open.
        // Pausing and resuming makes the square fetch again, and the tip about the like must then
        // show.
        TopicsTestSupport.actAs(backend, bob, "article/like?articleId=" + topics.addPost(market, alice.id, "my stall").itemId);
        controller.pause().resume();
        TestBackend.finish();
        TextView tip = (TextView) square.findViewById(R.id.tv_tmh_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("有人赞了你的话题动态", tip.getText().toString());
        square.findViewById(R.id.tv_tmh_tip_hide).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // Once the tip is hidden, a further resume with no new like keeps it gone.
        controller.pause().resume();
        TestBackend.finish();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void aTopicIsFollowedFromItsPageAndItsTabsFilterThePosts() {
        TopicMainActivity square = openSquare().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) square.findViewById(R.id.ll_tmh_recommend_rows)).getChildAt(0);
        TopicListActivity topic = openTopic(square, row.getChildAt(0));
        TextView follow = (TextView) topic.findViewById(R.id.tv_htb_attention);
        assertEquals("关注", follow.getText().toString());
        // Each tap is sent to the backend and flips the label. Backend state confirms both the
        // follow and the unfollow.
        follow.performClick();
        TestBackend.finish();
        assertEquals("已关注", follow.getText().toString());
        assertTrue(backend.getData().state(CommentArea.CommentState.class).isFollowing(alice.id, market.id));
        follow.performClick();
        TestBackend.finish();
        assertEquals("关注", follow.getText().toString());
        assertFalse(backend.getData().state(CommentArea.CommentState.class).isFollowing(alice.id, market.id));

        // The participants box opens the list of users who posted in the topic, which here is only
        // bob.
        topic.findViewById(R.id.fl_htb_container).performClick();
        ArticleAgreeUsersActivity joined = Robolectric.buildActivity(ArticleAgreeUsersActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        TestBackend.finish();
        ListView names = (ListView) joined.findViewById(R.id.lv_agree_users);
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("bob", names.getAdapter().getItem(0));

        ListView list = feed(topic, R.id.lml_at_list);
        // The adapter holds two items besides post rows, so count minus 2 gives Market's two
        // posts.
        assertEquals(2, list.getAdapter().getCount() - 2);
        ViewGroup tabs = (ViewGroup) topic.findViewById(R.id.nltv_topic_multi);
        // The second tab filters on "海淀", leaving only the post whose address is "海淀区".
        tabs.getChildAt(1).performClick();
        TestBackend.finish();
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertEquals("fresh eggs", post(list, 1));

        // After logout the follow tap no longer reaches the backend; it starts the login screen
        // instead.
        new LogoutTask(ZhiyueApplication.getInstance()).execute();
        TestBackend.finish();
        follow.performClick();
        assertEquals(VipLoginActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPostIsWrittenFromTheTopicAndTheTopicIsShared() {
        TopicMainActivity square = openSquare().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) square.findViewById(R.id.ll_tmh_recommend_rows)).getChildAt(0);
        TopicListActivity topic = openTopic(square, row.getChildAt(0));
        topic.findViewById(R.id.lay_at_publish).performClick();
        // Publishing starts the post editor for a result with request code 101. The subject is
        // fixed to this topic: name, id and not modifiable.
        ShadowActivity.IntentForResult post = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(SubjectPostActivity.class.getName(), post.intent.getComponent().getClassName());
        assertEquals(101, post.requestCode);
        assertEquals("#Market#", post.intent.getStringExtra("INTENT_SUBJECT"));
        assertEquals(market.id, post.intent.getStringExtra("INTENT_SUBJECT_ID"));
        assertFalse(post.intent.getBooleanExtra("INTENT_SUBJECT_MODIFIABLE", true));

        // The post is added to the backend before the OK result is delivered. The page must reload
        // on that result and show the post first.
        topics.addPost(market, alice.id, "my own post");
        shadowOf(topic).receiveResult(post.intent, Activity.RESULT_OK, null);
        TestBackend.finish();
        assertEquals("my own post", post(feed(topic, R.id.lml_at_list), 1));

        // The header's right button opens a share dialog whose grid has at least one target.
        topic.findViewById(R.id.btn_header_right_0).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(((GridView) share.findViewById(R.id.share_grid)).getAdapter().getCount() > 0);
    }

    @Test
    public void aFailedTopicOffersARetryAndAnEmptyOneSaysSo() throws Exception {
        TopicMainActivity square = openSquare().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) square.findViewById(R.id.ll_tmh_recommend_rows)).getChildAt(0);
        row.getChildAt(1).performClick();
        Intent started = shadowOf(square).getNextStartedActivity();
        assertEquals(books.id, started.getStringExtra("subjectId"));
        // The backend is stopped before the page builds, so its first load fails. The test expects
        // two footers and the header container's parent INVISIBLE.
        backend.stop();
        TopicListActivity topic = Robolectric.buildActivity(TopicListActivity.class, started).setup().get();
        TestBackend.finish();
        ListView list = feed(topic, R.id.lml_at_list);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(2, adapter.getFootersCount());
        assertEquals(View.INVISIBLE, ((View) topic.findViewById(R.id.ll_htb_container).getParent()).getVisibility());

        // the backend again, with the topic and no posts in it
        backend = TestBackend.start();
        // Market is added before Books so Books is again the second subject created. The retry
        // reuses the intent's subject id and finds it as "#Books#".
        TopicsTestSupport.topics(backend).addSubject("c1", "Market");
        TopicsTestSupport.topics(backend).addSubject("c1", "Books");
        // The error view's action button retries the load.
        topic.getErrorView().findViewById(R.id.bt_dle_action).performClick();
        TestBackend.finish();
        assertEquals("#Books#", ((TextView) topic.findViewById(R.id.header_title)).getText().toString());
        assertEquals(2, adapter.getFootersCount());
        // No post rows remain, and the adapter's last item is the empty-state text.
        assertEquals(0, adapter.getCount() - 3);
        assertEquals("还没有动态，快来发布吧", ((TextView) adapter.getView(adapter.getCount() - 1, null, list)).getText().toString());
    }

    /** Job J10: a tap on the topic's header title reloads its posts. */
    @Test
    public void aTapOnTheTopicsTitleReloadsItsPosts() {
        TopicMainActivity square = openSquare().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) square.findViewById(R.id.ll_tmh_recommend_rows)).getChildAt(0);
        TopicListActivity topic = openTopic(square, row.getChildAt(0));
        assertEquals("cheap shoes", post(feed(topic, R.id.lml_at_list), 1));
        // A post added after the page loaded appears only once the title tap reloads, and being
        // newest it comes first.
        topics.addPost(market, bob.id, "old lamp");
        topic.findViewById(R.id.header_title).performClick();
        TestBackend.finish();
        assertEquals("old lamp", post(feed(topic, R.id.lml_at_list), 1));
    }

    /**
     * Job: a post's row on the square and on a topic's page: its latest comments and its comment
     * button open the screen's reply bar, which sends a reply; the author is followed; a tap opens the post.
     */
    @Test
    public void aPostsRowShowsItsCommentsRepliesInTheScreensBarAndOpensThePost() {
        CommentArea.CommentState comments = backend.getData().state(CommentArea.CommentState.class);
        // Alice's comment is added after bob's "nice", so the row shows alice's first, then bob's,
        // with a count of 2.
        comments.addComment(topics.posts.get(0).itemId, "", alice.id, 0, "how fresh?");
        TopicMainActivity square = openSquare().get();
        View row = TopicsTestSupport.row(feed(square, R.id.lmlv_atm), 1);
        ViewGroup shown = (ViewGroup) row.findViewById(R.id.feed_comments);
        assertEquals("alice：how fresh?", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("bob：nice", ((TextView) shown.getChildAt(1)).getText().toString());
        assertEquals("2", text(row, R.id.feed_comment_count));
        // Tapping bob's shown comment opens the square's reply bar addressed to him.
        shown.getChildAt(1).performClick();
        EditText input = (EditText) square.findViewById(R.id.text);
        assertEquals("回复 bob：", input.getHint().toString());
        // An empty reply is refused with a toast before anything is sent.
        square.findViewById(R.id.post_comment).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("very");
        square.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        // The backend's comment list keeps insertion order: 0 is bob's "nice", 1 alice's "how
        // fresh?", 2 the reply to bob, so its parent is comment 0.
        assertEquals(comments.comments.get(0).id, comments.comments.get(2).parentId);
        // the bar closes once the reply is sent; the next reply begins from another comment
        assertEquals(View.GONE, square.getReplyInputView().getVisibility());
        shown.getChildAt(0).performClick();
        assertEquals("回复 alice：", input.getHint().toString());
        input.setText("this morning");
        square.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        assertEquals(4, comments.comments.size());
        // The second reply, comment 3, is parented to alice's comment 1 and belongs to the same
        // post.
        assertEquals(comments.comments.get(1).id, comments.comments.get(3).parentId);
        assertEquals(topics.posts.get(0).itemId, comments.comments.get(3).articleId);
        assertEquals(View.GONE, square.getReplyInputView().getVisibility());

        // The row's follow button follows the post's author, bob.
        row.findViewById(R.id.feed_follow).performClick();
        TestBackend.finish();
        assertTrue(comments.isFollowing(alice.id, bob.id));
        // Two taps in a row open the post once: exactly one started intent, then none.
        row.performClick();
        row.performClick();
        TestBackend.finish();
        assertEquals(ArticleForumActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(square).getNextStartedActivity());

        // a topic's page: a post not yet commented on; its comment button opens the page's bar
        TopicListActivity topic = openTopic(square, ((ViewGroup) ((ViewGroup) square.findViewById(R.id.ll_tmh_recommend_rows)).getChildAt(0)).getChildAt(0));
        row = TopicsTestSupport.row(feed(topic, R.id.lml_at_list), 1);
        assertEquals("评论", text(row, R.id.feed_comment_count));
        row.findViewById(R.id.feed_comment).performClick();
        assertEquals(View.VISIBLE, topic.getReplyInputView().getVisibility());
        ((EditText) topic.findViewById(R.id.text)).setText("still here?");
        topic.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        assertEquals(View.GONE, topic.getReplyInputView().getVisibility());
        // The new comment shows in the row only after the title tap reloads the posts.
        topic.findViewById(R.id.header_title).performClick();
        TestBackend.finish();
        row = TopicsTestSupport.row(feed(topic, R.id.lml_at_list), 1);
        assertEquals("1", text(row, R.id.feed_comment_count));
        View mine = ((ViewGroup) row.findViewById(R.id.feed_comments)).getChildAt(0);
        assertEquals("alice：still here?", ((TextView) mine).getText().toString());
        mine.performClick();
        ((EditText) topic.findViewById(R.id.text)).setText("yes");
        topic.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        // The reply to alice's "still here?" (comment 4) is stored as comment 5.
        assertEquals(comments.comments.get(4).id, comments.comments.get(5).parentId);
        assertEquals(View.GONE, topic.getReplyInputView().getVisibility());
        row.performClick();
        TestBackend.finish();
        assertEquals(ArticleForumActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }
}
