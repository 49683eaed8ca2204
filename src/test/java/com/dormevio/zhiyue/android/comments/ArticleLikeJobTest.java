/*
 * Tests liking an article against TestBackend. like() runs ArticleLikeTask and keeps the state its
 * listener reports, and votes() reads the vote map the backend keeps per article. agreeUsers()
 * loads through AgreeUsersLoader and keeps the users and count of the latest callback. The tests
 * check the states answered for like, dislike, reset, an out-of-range value and a signed-out user,
 * then paging through those who agreed, the avatar row, and the ding dialog's answers, also across
 * recreation of its screen.
 */
package com.dormevio.zhiyue.android.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.coupon.AgreeUsersLoader;
import com.dormevio.zhiyue.android.view.coupon.ArticleLikeTask;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.LogoutTask;
import com.dormevio.zhiyue.android.view.widget.JoinUsersAvatarLayout;
import com.dormevio.zhiyue.android.view.widget.MemberDingDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job 18: liking, disliking and resetting an article (ArticleLikeTask), those who agreed
 * (AgreeUsersLoader) and their avatars (JoinUsersAvatarLayout), the "ding" confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleLikeJobTest {

    BackendServer backend;
    Users.User alice;
    ZhiyueModel model;
    Article article;
    Integer state;
    AgreeUsersMeta agreed;
    int count;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = CommentsTestSupport.signIn(backend, "alice", "13900000001");
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        article = new Article();
        article.setId("a1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void like(int like) {
        // state is cleared first so an assertion cannot pass on the result of an earlier call.
        state = null;
        new ArticleLikeTask(article, like, false, model).setListener(result -> state = result).execute();
        TestBackend.finish();
    }

    void agreeUsers(boolean fresh) {
        // fresh goes to both flags: true loads from the start and false the following page, as
        // thoseWhoAgreedComeTwentyAtATime shows with 20 and then 5.
        new AgreeUsersLoader(model).loadAgreeUsers("a1", fresh, fresh, new AsyncQueryTask.AsyncLoadCallback<AgreeUsersMeta>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, AgreeUsersMeta users, int n) {
                // n is the size of this callback's page alone, while users is asserted to hold
                // everything loaded so far.
                agreed = users;
                count = n;
            }
        });
        TestBackend.finish();
    }

    Map<String, Integer> votes() {
        return CommentsTestSupport.comments(backend).articleVotes.get("a1");
    }

    @Test
    public void aLikeCountsTheUserAmongThoseWhoAgreed() {
        // bob exists but never votes, so alice is the only one who agreed.
        backend.getData().users.create("bob", "13900000002", "secret");
        like(1);
        assertEquals(Integer.valueOf(1), state);
        agreeUsers(true);
        assertEquals(1, agreed.size());
        assertEquals("alice", agreed.getItems().get(0).getName());

        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JoinUsersAvatarLayout avatars = new JoinUsersAvatarLayout(screen, null);
        avatars.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 40));
        List<String> images = new ArrayList<>();
        for (User user : agreed.getItems()) {
            images.add(user.getAvatar());
        }
        // One avatar URL shown with 40 and 5 is asserted to give the layout two child views.
        avatars.showAvatars(images, 40, 5);
        assertEquals(2, avatars.getChildCount());
    }

    @Test
    public void dislikeResetAndAnUnknownStateEachAnswerTheirOwn() {
        like(1);
        // A dislike replaces the earlier like: alice's vote becomes -1 and she drops out of those
        // who agreed.
        like(-1);
        assertEquals(Integer.valueOf(-1), state);
        assertEquals(Integer.valueOf(-1), votes().get(alice.id));
        agreeUsers(true);
        assertEquals(0, agreed.size());

        // A reset with 0 reports 0 and removes alice's entry from the vote map rather than storing
        // 0.
        like(0);
        assertEquals(Integer.valueOf(0), state);
        assertNull(votes().get(alice.id));

        // A value outside -1, 0 and 1 is answered with -3.
        like(2);
        assertEquals(Integer.valueOf(-3), state);

        // After signing out, a like reports -1 and no vote is stored, so the map stays empty.
        new LogoutTask(ZhiyueApplication.getInstance()).execute();
        TestBackend.finish();
        like(1);
        assertEquals(Integer.valueOf(-1), state);
        assertTrue(votes().isEmpty());
    }

    @Test
    public void thoseWhoAgreedComeTwentyAtATime() {
        // A LinkedHashMap keeps insertion order, so user24 is the last voter the backend lists.
        Map<String, Integer> votes = new java.util.LinkedHashMap<>();
        for (int i = 0; i < 25; i++) {
            votes.put(backend.getData().users.create("user" + i, "", "").id, 1);
        }
        CommentsTestSupport.comments(backend).articleVotes.put("a1", votes);
        agreeUsers(true);
        // 25 votes come back as a first page of 20 and a second page of 5, and after both the
        // loaded list holds all 25.
        assertEquals(20, count);
        agreeUsers(false);
        assertEquals(5, count);
        assertEquals(25, agreed.size());
        assertEquals("user24", agreed.getItems().get(24).getName());
    }

    @Test
    public void theDingDialogAsksBeforeItCounts() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Boolean> answers = new ArrayList<>();
        MemberDingDialogFragment.newInstance("顶这位用户？", answers::add).show(screen.getSupportFragmentManager(), "ding");
        TestBackend.finish();
        // The first dialog's delete button answers true and the second dialog's cancel answers
        // false, so answers ends as [true, false].
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        MemberDingDialogFragment.newInstance("顶这位用户？", answers::add).show(screen.getSupportFragmentManager(), "ding2");
        TestBackend.finish();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.cancel).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(2, answers.size());
        assertTrue(answers.get(0));
        assertFalse(answers.get(1));
    }

    @Test
    public void theDingDialogOutlivesItsScreenBeingRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        final List<Boolean> answers = new ArrayList<>();
        MemberDingDialogFragment.newInstance("顶这位用户？", answers::add).show(controller.get().getSupportFragmentManager(), "ding");
        TestBackend.finish();
        controller.recreate();
        // The recreated dialog asks again; without its listener, its button only closes it.
        assertEquals("顶这位用户？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(answers.isEmpty());
    }
}
