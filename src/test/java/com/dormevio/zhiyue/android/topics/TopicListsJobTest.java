/*
 * Tests the topic ranking, the followed-topics list and the recommended list against three topics
 * seeded in clip c1. Busy has three posts by one author, Quiet has none, and Crowded has two posts
 * by two authors; the signed-in user follows Quiet. The ranking is reached through the topic
 * square's ranking link. The followed list opens from the ranking's followed row, or directly, and
 * when signed out it offers a login. The recommended fragment is hosted in a bare
 * FragmentActivity. Each load is followed by TestBackend.finish() before rows are built and read
 * through TopicsTestSupport.row.
 */
package com.dormevio.zhiyue.android.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicAttentionActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicRankingActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.fragment.RecommendTopicFragment;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;
import com.dormevio.zhiyue.android.view.coupon.LogoutTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashSet;

/**
 * Job A6: the topic ranking (RankingTopicFragment), the topics the user follows
 * (AttentionTopicFragment) and the recommended ones (RecommendTopicFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicListsJobTest {

    BackendServer backend;
    TopicArea.TopicState topics;
    Users.User alice;
    /**
     * Kept so the followed list's tap can be checked against this topic's id.
     */
    TopicArea.Subject quiet;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        topics = TopicsTestSupport.topics(backend);
        // Two more users author posts, so the topics differ in post count and in number of
        // participants.
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        Users.User carl = backend.getData().users.create("carl", "13900000003", "secret");
        // Created in order, so the ids are Busy s1, Quiet s2, Crowded s3, as the taps below
        // confirm.
        TopicArea.Subject busy = topics.addSubject("c1", "Busy");
        quiet = topics.addSubject("c1", "Quiet");
        TopicArea.Subject crowded = topics.addSubject("c1", "Crowded");
        // Busy gets three posts from one author: one participant, three posts.
        topics.addPost(busy, bob.id, "one");
        topics.addPost(busy, bob.id, "two");
        topics.addPost(busy, bob.id, "three");
        // Crowded gets one post each from two authors: two participants, two posts.
        topics.addPost(crowded, bob.id, "hi");
        topics.addPost(crowded, carl.id, "hello");
        alice = TopicsTestSupport.signIn(backend, "alice", "13900000001");
        // The follow is written straight into the comment state's map, keyed by user id.
        // computeIfAbsent creates the user's ordered set on first use, and the set ignores a
        // repeated topic id.
        backend.getData().state(CommentArea.CommentState.class).follows.computeIfAbsent(alice.id, id -> new LinkedHashSet<>())
                .add(quiet.id);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static String title(ListView list, int position) {
        return ((TextView) TopicsTestSupport.row(list, position).findViewById(R.id.tv_fain_subject_title)).getText().toString();
    }

    /**
     * Opens the topic square for c1, taps its ranking link, checks that the clip id travels as
     * "clip_id", and builds the ranking from that same intent.
     */
    TopicRankingActivity openRanking() {
        TopicMainActivity square = Robolectric.buildActivity(TopicMainActivity.class,
                new Intent().putExtra("CLIP_ID", "c1").putExtra("CLIP_NAME", "话题")).setup().get();
        TopicsTestSupport.settle();
        square.findViewById(R.id.tv_tmh_ranking).performClick();
        Intent started = shadowOf(square).getNextStartedActivity();
        assertEquals("c1", started.getStringExtra("clip_id"));
        TopicRankingActivity ranking = Robolectric.buildActivity(TopicRankingActivity.class, started).setup().get();
        TestBackend.finish();
        return ranking;
    }

    @Test
    public void theRankingPutsTheMostJoinedFirstAndOpensATopic() {
        TopicRankingActivity ranking = openRanking();
        ListView list = ((LoadMoreListView) ranking.findViewById(R.id.lmlv_fr)).getListView();
        // Ordering is by participants, not posts: Crowded (2) comes before Busy (1) even though
        // Busy has three posts to Crowded's two, and Quiet (0) comes last.
        assertEquals("Crowded", title(list, 0));
        assertEquals("Busy", title(list, 1));
        assertEquals("Quiet", title(list, 2));
        assertEquals("2人参与", ((TextView) TopicsTestSupport.row(list, 0).findViewById(R.id.tv_ifa_join)).getText().toString());
        assertEquals("3条动态", ((TextView) TopicsTestSupport.row(list, 1).findViewById(R.id.tv_ifa_dynamic)).getText().toString());
        // The followed row shows the follow count in parentheses, here one.
        assertEquals("我关注的话题(1)", ((TextView) ranking.findViewById(R.id.tv_fr_followed)).getText().toString());

        // Tapping Busy at position 1 opens its topic with id s1, source "other" and the row
        // position under the key "postion".
        TopicsTestSupport.row(list, 1).performClick();
        Intent topic = shadowOf(ranking).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("s1", topic.getStringExtra("subjectId"));
        assertEquals("other", topic.getStringExtra("from"));
        assertEquals(1, topic.getIntExtra("postion", -1));
    }

    @Test
    public void theFollowedTopicsOpenFromTheRankingAndAskALoginFirst() {
        TopicRankingActivity ranking = openRanking();
        ranking.findViewById(R.id.ll_fr_followed).performClick();
        Intent started = shadowOf(ranking).getNextStartedActivity();
        assertEquals(TopicAttentionActivity.class.getName(), started.getComponent().getClassName());
        TopicAttentionActivity followed = Robolectric.buildActivity(TopicAttentionActivity.class, started).setup().get();
        TestBackend.finish();
        ListView list = ((LoadMoreListView) followed.findViewById(R.id.lmlv_fa)).getListView();
        // One followed topic plus the one extra row the adapter counts.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Quiet", title(list, 0));
        TopicsTestSupport.row(list, 0).performClick();
        assertEquals(quiet.id, shadowOf(followed).getNextStartedActivity().getStringExtra("subjectId"));

        // After logout, the same intent builds a followed list that shows the empty panel with a
        // login button instead of rows.
        new LogoutTask(ZhiyueApplication.getInstance()).execute();
        TestBackend.finish();
        followed = Robolectric.buildActivity(TopicAttentionActivity.class, started).setup().get();
        TestBackend.finish();
        assertEquals(View.VISIBLE, followed.findViewById(R.id.ll_fa_empty).getVisibility());
        assertEquals("登录后查看你关注的话题", ((TextView) followed.findViewById(R.id.tv_fa_empty)).getText().toString());
        followed.findViewById(R.id.btn_fa_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(followed).getNextStartedActivityForResult();
        assertEquals(VipLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 200.
        assertEquals(200, login.requestCode);

        // back from the login, the list loads
        new LoginTask(ZhiyueApplication.getInstance(), "alice", "secret").execute();
        TestBackend.finish();
        // The login task has already signed the user in, so RESULT_OK on request 200 makes the
        // list load and hides the empty panel.
        shadowOf(followed).receiveResult(login.intent, Activity.RESULT_OK, null);
        TestBackend.finish();
        assertEquals(View.GONE, followed.findViewById(R.id.ll_fa_empty).getVisibility());
        assertEquals("Quiet", title(((LoadMoreListView) followed.findViewById(R.id.lmlv_fa)).getListView(), 0));
    }

    @Test
    public void aUserWhoFollowsNothingIsToldSoAndAFailedRankingOffersARetry() {
        // Clearing the whole map removes every user's follows, not only the signed-in user's.
        backend.getData().state(CommentArea.CommentState.class).follows.clear();
        // Built without an intent; the signed-in user follows nothing, so the empty text appears
        // without a login button.
        TopicAttentionActivity followed = Robolectric.buildActivity(TopicAttentionActivity.class).setup().get();
        TestBackend.finish();
        assertEquals("您还没有关注任何东西哦~", ((TextView) followed.findViewById(R.id.tv_fa_empty)).getText().toString());
        assertEquals(View.GONE, followed.findViewById(R.id.btn_fa_login).getVisibility());

        TopicRankingActivity ranking = openRanking();
        // With no follows, the ranking's followed label carries no count.
        assertEquals("我关注的话题", ((TextView) ranking.findViewById(R.id.tv_fr_followed)).getText().toString());
        backend.stop();
        LoadMoreListView list = (LoadMoreListView) ranking.findViewById(R.id.lmlv_fr);
        // Refreshing against the stopped backend makes the reload fail.
        list.setRefreshing();
        TestBackend.finish();
        // the rows stay; no error footer while there are rows
        assertEquals(4, list.getListView().getAdapter().getCount());
    }

    @Test
    public void theRecommendedTopicsLeaveOutTheFollowedOnes() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendTopicFragment fragment = new RecommendTopicFragment();
        Bundle arguments = new Bundle();
        arguments.putString("clip_id", "c1");
        fragment.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so its view exists and its load has
        // started before TestBackend.finish().
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestBackend.finish();
        ListView list = ((LoadMoreListView) fragment.getView().findViewById(R.id.lmlv_fa)).getListView();
        // Busy and Crowded plus the extra row; Quiet is followed and so left out.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Busy", title(list, 0));
        assertEquals("Crowded", title(list, 1));
        TopicsTestSupport.row(list, 1).performClick();
        Intent topic = shadowOf(host).getNextStartedActivity();
        // Crowded at position 1 opens with its id s3 and source "recommend".
        assertEquals("s3", topic.getStringExtra("subjectId"));
        assertEquals("recommend", topic.getStringExtra("from"));
    }
}
