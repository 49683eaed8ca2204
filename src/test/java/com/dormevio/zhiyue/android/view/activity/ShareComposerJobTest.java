/*
 * Covers ShareActivity, the composer opened for a bound Weibo account. It is started from a plain
 * host activity, and the intent that host records is used to build the composer itself. Tests pick
 * an image from the strip, edit the text and press Send, then read the post from the backend's
 * share state. A successful post shows a dialog whose OK closes the screen with RESULT_OK, while a
 * failed post leaves it open.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ShareArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Job E6: the share composer of a bound Weibo account: the text, one of the share's images chosen
 * from a strip, and Send, after which the screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareComposerJobTest {

    BackendServer backend;
    ZhiyueApplication app;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        // Creates alice without signing in; each test that needs a successful post calls signIn
        // itself.
        backend.getData().users.create("alice", "13900000001", "secret");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void signIn() {
        new LoginTask(app, "alice", "secret").execute();
        TestBackend.finish();
    }

    ShareActivity openArticleComposer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the composer for article a1 in category i1 with two images, img1 and img2, as the
        // assertions below confirm.
        ShareActivity.start(host, "sinawb", "a1", "i1", 2, "看看这个", "http://news.example/a1",
                ShareContent.buildImageInfos("img1,img2"), null, "area9");
        // start launches the composer through host; the recorded intent is then used to build the
        // ShareActivity here.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void theChosenImageAndTextArePostedAndTheComposerCloses() {
        signIn();
        ShareActivity activity = openArticleComposer();

        // With two images, tapping the image button shows a strip with one view per image and
        // keeps the preview hidden until one is chosen.
        activity.findViewById(R.id.share_image).performClick();
        LinearLayout strip = (LinearLayout) activity.findViewById(R.id.share_image_list);
        assertEquals(2, strip.getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lay_share_preview).getVisibility());
        // Choosing the second view selects img2 and shows the preview.
        strip.getChildAt(1).performClick();
        assertEquals("img2", activity.selectedImageId);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_share_preview).getVisibility());

        ((EditText) activity.findViewById(R.id.share_text)).setText("改过的文字");
        activity.findViewById(R.id.btn_share_send).performClick();
        TestBackend.finish();

        ShareArea.ShareState shares = backend.getData().state(ShareArea.ShareState.class);
        Map<String, String> posted = shares.sharesOf("article").get(0);
        assertEquals("a1", posted.get("articleId"));
        assertEquals("i1", posted.get("categoryId"));
        assertEquals("sinawb", posted.get("target"));
        assertEquals("改过的文字", posted.get("text"));
        assertEquals("http://" + backend.getHost() + "/img/img2", posted.get("image"));
        assertEquals(2, shares.scoreOf(backend.getData().users.byLogin("alice").id));

        Dialog done = ShadowDialog.getLatestDialog();
        // The composer finishes, returning RESULT_OK to its caller, once OK is pressed on the
        // success dialog.
        done.findViewById(R.id.dialog_ok).performClick();
        TestBackend.finish();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theAppIsPostedAsAnAppShareAndOneImageOffersNoChoice() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareActivity.startAppShare(host, "sinawb", "下载看看", "http://img.example/app.png", "http://dl.example/app", null);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        // With a single image there is no strip to choose from: the image button shows the preview
        // at once.
        activity.findViewById(R.id.share_image).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_share_preview).getVisibility());

        activity.findViewById(R.id.btn_share_send).performClick();
        TestBackend.finish();
        // startAppShare posts under app rather than article, keeping the given text and target.
        Map<String, String> posted = backend.getData().state(ShareArea.ShareState.class).sharesOf("app").get(0);
        assertEquals("下载看看", posted.get("text"));
        assertEquals("sinawb", posted.get("target"));
    }

    @Test
    public void aPostThatFailsKeepsTheComposerOpenToTryAgain() {
        // No signIn here, so the post fails.
        ShareActivity activity = openArticleComposer();
        View send = activity.findViewById(R.id.btn_share_send);
        send.performClick();
        TestBackend.finish();

        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // After the failure Send stays enabled, the screen stays open, and the backend holds no
        // share.
        assertTrue(send.isEnabled());
        assertFalse(activity.isFinishing());
        assertTrue(backend.getData().state(ShareArea.ShareState.class).shares.isEmpty());
    }
}
