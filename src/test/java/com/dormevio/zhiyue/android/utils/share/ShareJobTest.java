/*
 * Tests ShareAction's per-target methods and the share panels built by DialogHelper,
 * ShareTargetList and ShareDialog, all hosted on a plain activity. setUp creates the user; each
 * test signs in only after changing that user's vendors or the app's runtime settings, and the
 * sign-in is repeated after every such change. Each ShareAction reports its outcome through
 * setResultListener into results, so results.get(0) is the first action's outcome in a test.
 * topic() builds the same topic with varying text and link.
 */
package com.dormevio.zhiyue.android.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Json;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AppArea;
import com.dormevio.backend.areas.ShareArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.ShareActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;
import com.dormevio.zhiyue.android.view.activity.community.TopicShareContent;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 20: sharing a content (here a topic) to WeChat, Moments, QQ, QZone, Weibo, the clipboard or
 * the browser, from the share panel and its targets.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    Users.User alice;
    Activity activity;
    /**
     * Collects each action's reported outcome in order, starting empty in every test.
     */
    final List<Boolean> results = new ArrayList<Boolean>();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        // Created but not signed in, so a test can change its vendors first.
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void signIn() {
        new LoginTask(app, "alice", "secret").execute();
        TestBackend.finish();
    }

    static ShareContent topic(String text, String url) {
        // Every share uses id s1 and the same title; only the text and the link change.
        return new TopicShareContent("周末去哪儿", "s1", text, 0, url, null, 12);
    }

    ShareAction shareAction(ShareContent content, int shareType, String weiboText) {
        ShareAction shareAction = new ShareAction(activity, app, content, shareType, null, null, 1, weiboText);
        // Adds each outcome the action reports to results.
        shareAction.setResultListener(results::add);
        return shareAction;
    }

    ListAdapter openPanel(ShareContent content) {
        // Shows the panel with the full target list from buildShareTargets and returns its grid's
        // adapter, whose rows are tapped by position.
        DialogHelper.showShareDialog(app, activity, activity.getLayoutInflater(), new ShareTargetList(activity).buildShareTargets(),
                content, 6, null, null, 1, false, "", null);
        return ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid)).getAdapter();
    }

    @Test
    public void theClipboardAndBrowserTargetsOfThePanelReachTheirResult() {
        signIn();
        ListAdapter targets = openPanel(topic("快来看", "http://t.example/s1"));
        Dialog panel = ShadowDialog.getLatestDialog();
        // Position 5 of the panel is the clipboard target and position 6 the browser.
        targets.getView(5, null, null).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://t.example/s1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // Copying the link shows the copied toast and dismisses the panel.
        assertFalse(panel.isShowing());

        openPanel(topic("快来看", "http://t.example/s1")).getView(6, null, null).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // The browser target starts an ACTION_VIEW intent on the link.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://t.example/s1", browser.getDataString());
    }

    @Test
    public void aShareWithoutLinkCopiesAndOpensNothingYetSucceeds() {
        signIn();
        shareAction(topic("快来看", ""), 6, null).shareToClipboard();
        shareAction(topic("快来看", ""), 6, null).shareToBrowser();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // With an empty link, nothing is copied and no activity starts, yet both actions report
        // success.
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, results.size());
        assertTrue(results.get(0) && results.get(1));
    }

    @Test
    public void weChatGetsTheWebpageMessageAndWithoutWeChatTheShareFails() throws Exception {
        signIn();
        ShareAction friend = shareAction(topic("快来看", "http://t.example/s1"), 0, null);
        // The recorder captures the request the action builds. With false passed here, the action
        // still sends, then shows the not-installed toast and reports failure.
        WeChatRecorder sdk = WeChatRecorder.attach(friend, false);
        friend.shareToWX(false);

        SendMessageToWX.Req req = (SendMessageToWX.Req) sdk.sent.get(0);
        // shareToWX(false) targets a chat session; shareToWX(true) below targets the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // For a chat share, the transaction is the content id.
        assertEquals("s1", req.transaction);
        assertEquals("周末去哪儿", req.message.title);
        assertEquals("快来看", req.message.description);
        assertEquals("http://t.example/s1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The thumbnail is non-empty and at most 32 * 1024 bytes.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);
        // A share record for s1 under type "3" is stored with status "1" even though the send then
        // fails.
        assertEquals("1", app.getZhiyueModel().getShareSNSManager().findByArticleAndType("s1", "3").getStatus());
        assertEquals("无法分享到微信，请确认已安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.FALSE, results.get(0));

        StringBuilder longText = new StringBuilder();
        // Builds 300 characters of text to test the length limits.
        for (int i = 0; i < 300; i++) {
            longText.append("长");
        }
        ShareAction moments = shareAction(topic(longText.toString(), "http://t.example/s1"), 2, null);
        sdk = WeChatRecorder.attach(moments, false);
        moments.shareToWX(true);
        req = (SendMessageToWX.Req) sdk.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // For the timeline, the text becomes the title, shortened to under 512 bytes while the
        // description stays under 1024.
        assertTrue(req.message.title.startsWith("长长"));
        assertTrue(req.message.title.getBytes().length < 512);
        assertTrue(req.message.description.getBytes().length < 1024);
        // For the timeline, the transaction is a number string that survives a parse-and-print
        // round trip, not the content id.
        assertEquals(String.valueOf(Long.parseLong(req.transaction)), req.transaction);
    }

    @Test
    public void qqGetsTheShareWhenQqIsThereAndSaysSoWhenNot() {
        signIn();
        // No QQ activity is registered yet, so the share shows the not-installed toast and reports
        // failure.
        shareAction(topic("快来看", "http://t.example/s1"), 6, null).shareToQQ();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.FALSE, results.get(0));

        // Registering an activity in the QQ package that answers Tencent.ACTION_SHARE lets the
        // package manager resolve the share.
        ComponentName qq = new ComponentName(Tencent.QQ_PACKAGE, "com.tencent.mobileqq.ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qq, new IntentFilter(Tencent.ACTION_SHARE));
        shareAction(topic("快来看", "http://t.example/s1"), 6, null).shareToQQ();
        ShadowActivity.IntentForResult toQq = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.REQUEST_QQ_SHARE, toQq.requestCode);
        // The intent is explicit, aimed at the QQ package.
        assertEquals(Tencent.QQ_PACKAGE, toQq.intent.getPackage());
        assertEquals("qqapp1", toQq.intent.getStringExtra("appId"));
        assertEquals(1, toQq.intent.getIntExtra("req_type", 0));
        assertEquals("周末去哪儿", toQq.intent.getStringExtra("title"));
        assertEquals("快来看", toQq.intent.getStringExtra("summary"));
        assertEquals("http://t.example/s1", toQq.intent.getStringExtra("targetUrl"));
        assertEquals("Zhiyue", toQq.intent.getStringExtra("appName"));
        // The image extra points to a file that exists on disk.
        assertTrue(new File(toQq.intent.getStringExtra("imageUrl")).exists());

        shareAction(topic("", ""), 6, null).shareToQZone();
        ShadowActivity.IntentForResult toQzone = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.REQUEST_QZONE_SHARE, toQzone.requestCode);
        // Empty text and link leave summary and targetUrl out of the QZone intent, which still
        // carries an image list.
        assertFalse(toQzone.intent.hasExtra("summary"));
        assertFalse(toQzone.intent.hasExtra("targetUrl"));
        assertTrue(new File(toQzone.intent.getStringArrayListExtra("imageUrl").get(0)).exists());
    }

    @Test
    public void aBoundWeiboAccountOpensTheComposerWithTheWeiboText() {
        // Any existing sinawb vendor is replaced with a bound one before sign-in, so the signed-in
        // account carries it.
        alice.vendors.removeIf(vendor -> "sinawb".equals(vendor.get("id")));
        alice.vendors.add(Json.obj("id", "sinawb", "name", "新浪微博", "url", "http://bind.example/sinawb", "binded", true));
        signIn();
        shareAction(topic("快来看", "http://t.example/s1"), 6, "微博上的文字").shareToSinaWeibo();
        // With a bound account, the composer opens with the platform, the content id and the
        // separate Weibo text, and the action reports success.
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("sinawb", composer.getStringExtra("platform"));
        assertEquals("s1", composer.getStringExtra("articleId"));
        assertEquals("微博上的文字", composer.getStringExtra("text"));
        assertEquals(Boolean.TRUE, results.get(0));

        // From an ArticleForumActivity host, the composer is started for a result with request
        // code 9. With null Weibo text, the content's own text is used.
        activity = Robolectric.buildActivity(ArticleForumActivity.class).setup().get();
        shareAction(topic("快来看", "http://t.example/s1"), 6, null).shareToSinaWeibo();
        ShadowActivity.IntentForResult fromArticle = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9, fromArticle.requestCode);
        assertEquals("快来看", fromArticle.intent.getStringExtra("text"));
    }

    @Test
    public void theTargetsFollowTheAppsKeysAndShareOptions() {
        AppArea.AppState build = backend.getData().state(AppArea.AppState.class);
        signIn();
        // By default the panel gets 7 targets and the article list gets 6.
        assertEquals(7, new ShareTargetList(activity).buildShareTargets().size());
        assertEquals(6, new ShareTargetList(activity).buildArticleShareTargets().size());

        // Removing wbKey and limiting shareOptions to three options takes effect only after the
        // sign-in that follows.
        build.runtime.remove("wbKey");
        build.runtime.put("shareOptions", "WX,qq,copy");
        signIn();
        List<ShareItem> targets = new ShareTargetList(activity).buildShareTargetsWithQr();
        // Three options give four targets, in the type order 6, 0, 2, 7.
        assertEquals(4, targets.size());
        assertEquals(6, targets.get(0).getType());
        assertEquals(0, targets.get(1).getType());
        assertEquals(2, targets.get(2).getType());
        assertEquals(7, targets.get(3).getType());

        // An empty option string leaves no targets at all.
        build.runtime.put("shareOptions", "");
        signIn();
        assertTrue(new ShareTargetList(activity).buildShareTargets().isEmpty());

        build.runtime.remove("shareOptions");
        build.runtime.remove("qqKey");
        signIn();
        // Without shareOptions but with wbKey and qqKey removed, 7 targets drop to 4.
        assertEquals(4, new ShareTargetList(activity).buildShareTargets().size());
    }

    @Test
    public void theImageShareDialogReportsTheShareBeforeItFindsNoWeChat() {
        // A bound wx vendor adds WeChat's two targets to the image dialog.
        alice.vendors.add(Json.obj("id", "wx", "name", "微信", "binded", true));
        signIn();
        ShareDialog dialog = new ShareDialog(activity, "http://img.example/red.png");
        dialog.showDialog();
        ListAdapter targets = ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid)).getAdapter();
        // QQ's two targets (every account lists QQ), then WeChat's two
        assertEquals(4, targets.getCount());
        // Position 2 is the first WeChat target; the tap reports the share to the backend before
        // finding WeChat not installed.
        targets.getView(2, null, null).performClick();
        TestBackend.finish();

        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        // The backend's share state records target "wx" under "article".
        assertEquals("wx", backend.getData().state(ShareArea.ShareState.class).sharesOf("article").get(0).get("target"));
        // The dialog is dismissed after the tap even though the share failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
