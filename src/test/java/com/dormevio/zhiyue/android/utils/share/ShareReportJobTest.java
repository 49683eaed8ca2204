/*
 * Drives ShareAction against the in-process test backend and checks what lands in its share state:
 * the record kind and fields each share source produces, the score the signed-in user earns, the
 * reward passed to the ShareAction callback, and the success dialog. A test that needs a user
 * signs in through LoginTask first. It then builds ShareAction objects on a bare Robolectric
 * activity and calls TestBackend.finish before it reads any backend state.
 */
package com.dormevio.zhiyue.android.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.ShareArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;
import com.dormevio.zhiyue.android.view.activity.community.TopicShareContent;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job 21: a share that went out is reported to the backend, as what its source says it shares,
 * and earns the user score.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareReportJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    Users.User alice;
    Activity activity;
    /**
     * Gathers every ActionMessage the ShareAction callback receives, through answers::add; JUnit
     * builds a new test instance per test, so the list starts empty in each one.
     */
    final List<ActionMessage> answers = new ArrayList<ActionMessage>();

    @Before
    public void setUp() throws Exception {
        // The backend is started before the application instance is fetched and before alice is
        // created in its data, so each test begins with one known user; tearDown stops this
        // backend.
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void signIn() {
        // TestBackend.finish follows, as after every step here that talks to the backend, before
        // anything is checked.
        new LoginTask(app, "alice", "secret").execute();
        TestBackend.finish();
    }

    /**
     * Builds a topic share with id s1 and a single image info u7, varying only the share source;
     * the image id comes back as recipientId in a user share.
     */
    ShareAction shareAction(int shareSource) {
        ShareContent content = new TopicShareContent("周末去哪儿", "s1", "快来看", 0, "http://t.example/s1",
                ShareContent.buildImageInfos("u7"), shareSource);
        return new ShareAction(activity, app, content, 6, answers::add, null, 1, null);
    }

    ShareArea.ShareState shares() {
        return backend.getData().state(ShareArea.ShareState.class);
    }

    @Test
    public void aShareThatWeChatTookIsReportedForScore() throws Exception {
        signIn();
        ShareAction shareAction = new ShareAction(activity, app,
                new TopicShareContent("周末去哪儿", "s1", "快来看", 0, "http://t.example/s1", null, 1), 6, answers::add, null, 1, null);
        // Swaps the ShareAction's WeChat SDK object for a WeChatRecorder that accepts sendReq,
        // since without WeChat on the device the real SDK refuses the request.
        WeChatRecorder.attach(shareAction, true);
        shareAction.shareToWX(true);
        TestBackend.finish();

        Map<String, String> reported = shares().sharesOf("article").get(0);
        assertEquals("s1", reported.get("articleId"));
        // shareToWX(true) with source 1 is expected to report an article with target 4 and task 1,
        // the task taken from the share source.
        assertEquals("4", reported.get("target"));
        assertEquals("快来看", reported.get("text"));
        assertEquals("1", reported.get("task"));
        // One share earns 2 points, seen both in the backend's score for alice and in the reward
        // carried by the first callback message.
        assertEquals(2, shares().scoreOf(alice.id));
        assertEquals(2, answers.get(0).getReward().getScore());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("分享成功", ((TextView) done.findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void theShareSourceDecidesWhatIsReported() {
        signIn();
        // Five sources map to three record kinds, as asserted below: 98 to an app share, 3 to a
        // coupon, 99 to a user share carrying the target as socialData, and 5 and 8 to articles
        // whose task equals the source.
        shareAction(98).shareToBackend("3", false);
        shareAction(3).shareToBackend("3", false);
        shareAction(99).shareToBackend("qq", false);
        shareAction(5).shareToBackend("4", false);
        shareAction(8).shareToBackend("4", false);
        TestBackend.finish();

        assertEquals("快来看", shares().sharesOf("app").get(0).get("text"));
        assertEquals("3", shares().sharesOf("app").get(0).get("target"));
        Map<String, String> coupon = shares().sharesOf("coupon").get(0);
        assertEquals("s1", coupon.get("couponId"));
        assertEquals("3", coupon.get("task"));
        Map<String, String> user = shares().sharesOf("user").get(0);
        assertEquals("s1", user.get("userId"));
        assertEquals("u7", user.get("recipientId"));
        assertEquals("qq", user.get("socialData"));
        assertEquals("5", shares().sharesOf("article").get(0).get("task"));
        assertEquals("8", shares().sharesOf("article").get(1).get("task"));
        // The five reports together come to a score of 10, yet only one message reaches the
        // callback, and with false as the last argument no dialog shows.
        assertEquals(10, shares().scoreOf(alice.id));
        assertEquals(1, answers.size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nothingIsReportedWithoutAUser() {
        // Without signIn, even a call passing true records no share and opens no dialog.
        shareAction(1).shareToBackend("3", true);
        TestBackend.finish();
        assertTrue(shares().shares.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
