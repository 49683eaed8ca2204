/*
 * Drives contribution, message, group, tracking and article-purchase helpers against a test
 * backend in which alice is signed in. Each test starts several asynchronous calls whose callbacks
 * append their outcome to the shared results list, calls TestBackend.finish so they all complete,
 * and then checks the results by index together with the backend's own state. The indexes follow
 * the order in which the calls were made, so the assertions rely on the callbacks arriving in that
 * order. The tracking tests read what the backend recorded under its trace paths rather than any
 * callback.
 */
package com.dormevio.zhiyue.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.cache.ContribQuery.ContribCategory;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.ContribBlockHelper;
import com.dormevio.zhiyue.android.view.coupon.ContribListLoader;
import com.dormevio.zhiyue.android.view.coupon.ContribMessageLoader;
import com.dormevio.zhiyue.android.view.coupon.HistoryRecorder;
import com.dormevio.zhiyue.android.view.coupon.MessageLoader;
import com.dormevio.zhiyue.android.view.coupon.MpTaskRunner;
import com.dormevio.zhiyue.android.view.coupon.TradeArticleLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 35 to 38 and 51: contributions (list, messages, block and unblock), user messages and a
 * message notification's click, public-account groups, the app's own tracking, buying an article.
 */
@RunWith(RobolectricTestRunner.class)
public class ContribJobsTest {

    BackendServer backend;
    /**
     * The contribution area of the backend's data, used both to seed contributions, messages,
     * groups and articles and to check what the calls changed.
     */
    ContribArea.ContribState state;
    ZhiyueApplication app;
    ZhiyueModel model;
    Users.User alice;
    /**
     * Outcomes in arrival order: results, action messages, exceptions or loaded data, cast back by
     * index in the assertions.
     */
    final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        state = backend.getData().state(ContribArea.ContribState.class);
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        // Every request in these tests runs as alice through this session token, so ownership
        // checks such as buyers and members name her id.
        app.getUserPreferences().setUserToken(backend.getData().users.openSession(alice));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void contributionsTheirMessagesAndBlockedUsers() {
        state.addContribution(alice.id, "1", "c1", "路灯坏了");
        state.addContribution(alice.id, "0", "n1", "通知");
        state.addContribMessage(alice.id, "m1", "稿件已采用");
        // A second user for alice to block; the empty string is his password.
        Users.User bob = backend.getData().users.create("bob", "13900000002", "");

        // Loads only the article category; of the two contributions added, the one added with "1"
        // is the only one counted.
        new ContribListLoader(model).loadContribs(alice.id, ContribCategory.ARTICLE, new ContribListLoader.ContribListCallback() {
            public void onResult(LoadPolicy policy, ContribListLoader.ContribListResult result) {
                results.add(result);
            }

            public void onBeginLoad() {
            }
        });
        new ContribMessageLoader(LoadPolicy.REMOTE_ONLY, false, model.getContribManagers(), new ContribMessageLoader.ContribMessageCallback() {
            public void onResult(ContribMessageLoader.ContribMessageResult result) {
                results.add(result);
            }

            public void onBeginLoad() {
            }
        }).execute();
        // Blocking bob reports an ActionResult whose error message is empty on success.
        ContribBlockHelper.blockUser(model, bob.id, results::add);
        new ContribBlockHelper(model).loadBlockedUsers("20", new ContribBlockHelper.BlockedUsersListener() {
            public void onStart() {
            }

            public void onResult(ContribBlockHelper.BlockedUsersResult result) {
                results.add(result);
            }
        });
        // Unblocking a user who was never blocked is refused with the backend's message that the
        // user is not blocked.
        new ContribBlockHelper(model).unblockUser("nobody", results::add);
        // Waits for all five calls; the indexes below assume their results arrived in call order.
        TestBackend.finish();

        assertEquals(1, ((ContribListLoader.ContribListResult) results.get(0)).count);
        assertEquals(1, ((ContribMessageLoader.ContribMessageResult) results.get(1)).messages.size());
        assertEquals("", ((ContribBlockHelper.ActionResult) results.get(2)).getErrorMessage());
        assertEquals(1, ((ContribBlockHelper.BlockedUsersResult) results.get(3)).count);
        // The block also shows in the backend, in alice's set of blocked users.
        assertTrue(state.blocked.get(alice.id).contains(bob.id));
        assertEquals("该用户未被屏蔽", ((ContribBlockHelper.ActionResult) results.get(4)).getErrorMessage());
    }

    @Test
    public void userMessagesAndNotificationClick() {
        // 25 reply messages, enough that the first load leaves some for a second page.
        for (int i = 0; i < 25; i++) {
            state.addMessage(alice.id, "reply", "m" + i, "回复" + i);
        }
        MessageLoader loader = new MessageLoader(model);
        MessageLoader.MessageLoadListener listener = new MessageLoader.MessageLoadListener() {
            public void onBeginLoad() {
            }

            public void onMessagesLoaded(LoadPolicy policy, MessageLoader.MessageLoadResult result) {
                results.add(result);
            }
        };
        loader.loadNewMessages(alice.id, LoadPolicy.REMOTE_ONLY, "reply", listener);
        TestBackend.finish();
        // The "more" load continues after the first page: with 25 messages and 5 coming in this
        // load, the first page held 20, and the list ends up with all 25.
        loader.loadMoreMessages(alice.id, "reply", listener);
        TestBackend.finish();
        // Reporting the click on notification m3 is recorded under trace/userClick with the type,
        // number, message id and user id checked below.
        new HistoryRecorder(app).reportNotify("reply", "m3", HistoryRecorder.NotifyResult.BAN_OK);
        TestBackend.finish();

        MessageLoader.MessageLoadResult more = (MessageLoader.MessageLoadResult) results.get(1);
        assertNull(more.exception);
        assertEquals(5, more.count);
        assertEquals(25, more.messages.getItems().size());
        Map<String, String> click = state.traces("trace/userClick").get(0);
        assertEquals("MessageNotify", click.get("type"));
        assertEquals("3", click.get("num"));
        assertEquals("m3", click.get("imageId"));
        assertEquals(alice.id, click.get("userId"));
    }

    @Test
    public void publicAccountGroupJoinPushUrlMembersAndLeave() {
        // Seeds the group that all five group calls below address.
        state.groups.put("g1", new ContribArea.Group("g1", "业主群"));
        MpTaskRunner runner = new MpTaskRunner(model);
        // Stores the exception when one is given and the action message otherwise, so a failed
        // call shows up as an exception at its index.
        MpTaskRunner.ActionCallback action = new MpTaskRunner.ActionCallback() {
            public void onBegin() {
            }

            public void handle(Exception e, ActionMessage message) {
                results.add(e != null ? e : message);
            }
        };
        // Joining and then setting the push URL should each answer with code 0.
        runner.applyMp("g1", action);
        runner.setPushUrl("g1", "http://example.invalid/push", action);
        runner.loadGroup("g1", new MpTaskRunner.GroupCallback() {
            public void onBegin() {
            }

            public void handle(Exception e, GroupMeta group) {
                results.add(group);
            }
        });
        // Members are loaded with a null second argument; the test only checks that a result
        // arrived.
        runner.loadMembers("g1", null, new MpTaskRunner.MembersCallback() {
            public void onBegin() {
            }

            public void onMembersLoaded(Exception e, DiscoverUsers members) {
                results.add(members);
            }
        });
        runner.deleteMp("g1", "0", action);
        // Leaving a second time is expected to answer code 1, since alice is no longer a member
        // after the first leave.
        runner.deleteMp("g1", "0", action);
        TestBackend.finish();

        assertEquals(0, ((ActionMessage) results.get(0)).getCode());
        assertEquals(0, ((ActionMessage) results.get(1)).getCode());
        assertNotNull(results.get(2));
        assertNotNull(results.get(3));
        assertEquals(0, ((ActionMessage) results.get(4)).getCode());
        assertEquals(1, ((ActionMessage) results.get(5)).getCode());
        // The backend keeps the push URL that was set, and alice is no longer among the members
        // after leaving.
        assertEquals("http://example.invalid/push", state.groups.get("g1").pushUrl);
        assertFalse(state.groups.get("g1").members.contains(alice.id));
    }

    @Test
    public void clicksCallsAndSmsAreRecorded() {
        HistoryRecorder recorder = new HistoryRecorder(app);
        // A call is recorded as type "tel" with the phone number stored under articleId.
        recorder.reportTel("物业", "0571-1234", "shop", "page2", "3");
        // This report goes to the second trace path, trace/userClick2, so it does not take an
        // index in trace/userClick.
        recorder.queryClickAlt("post", "", "field", "entry", null);
        // The chat report lands after the tel report in trace/userClick, at index 1.
        recorder.reportChat("bob", null);
        TestBackend.finish();

        Map<String, String> tel = state.traces("trace/userClick").get(0);
        assertEquals("tel", tel.get("type"));
        assertEquals("0571-1234", tel.get("articleId"));
        assertEquals("post", state.traces("trace/userClick2").get(0).get("type"));
        assertEquals("chat", state.traces("trace/userClick").get(1).get("type"));
    }

    @Test
    public void buyingAnArticleUnlocksIt() {
        // A paid article that alice has not bought yet.
        state.articles.put("i9", new ContribArea.PaidArticle("i9", "付费文章", "全文"));
        Article article = new Article();
        article.setItemId("i9");
        // Stores the exception when one is given and the loaded article otherwise.
        AsyncQueryTask.AsyncLoadCallback<ArticleBvo> callback = new AsyncQueryTask.AsyncLoadCallback<ArticleBvo>() {
            public void handle(Exception e, ArticleBvo result, int count) {
                results.add(e != null ? e : result);
            }

            public void onBegin() {
            }
        };
        TradeArticleLoader loader = new TradeArticleLoader(model);
        // Buying i9 should return its title and add alice to its buyers.
        loader.tradeArticle(article, false, callback);
        // An unknown id fails with the backend's message that the article does not exist.
        loader.tradeArticleById("missing", true, callback);
        TestBackend.finish();

        assertEquals("付费文章", ((ArticleBvo) results.get(0)).getTitle());
        assertTrue(state.articles.get("i9").buyers.contains(alice.id));
        assertEquals("文章不存在", ((Exception) results.get(1)).getMessage());
    }
}
