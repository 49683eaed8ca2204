/*
 * Checks the comment bar from typing to the backend: each test seeds one comment by bob, signs
 * alice in, opens the comment screen for article a1 and drives the bar's buttons, then reads the
 * backend's comment list through sent(). Besides a full send with emoticons, an @ and a camera
 * photo, it covers sends that never reach the list (signed out, blacklisted, offline into the
 * draft box) and the standalone message bar, whose keyboard send goes through DraftUploadService.
 * A send is checked only after TestBackend.finish.
 */
package com.dormevio.zhiyue.android.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.backend.areas.MediaArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.commentinput.CommentInputViewController;
import com.dormevio.zhiyue.android.view.activity.article.commentinput.MessageCommentInputView;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.coupon.LogoutTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job B3: writing and sending a comment or a reply in the comment bar: text with emoticons, an @,
 * images; the checks before it goes (login, blacklist) and a comment that cannot go (kept in the
 * draft box).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentSendJobTest {

    BackendServer backend;
    Users.User alice;
    Users.User bob;
    Activity article;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        // The single seeded comment: a test that expects nothing to go through asserts sent()
        // still holds one entry, and a new comment lands at index 1.
        CommentsTestSupport.comments(backend).addComment("a1", "", bob.id, 0, "first");
        alice = CommentsTestSupport.signIn(backend, "alice", "13900000001");
        article = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    CommentActivity open() {
        return CommentsTestSupport.openComments(article, "a1", 1).get();
    }

    List<CommentArea.Comment> sent() {
        return CommentsTestSupport.comments(backend).comments;
    }

    @Test
    public void aCommentWithAnEmoticonAnAtAndAnImageIsSent() throws Exception {
        CommentActivity activity = open();
        EditText text = (EditText) activity.findViewById(R.id.text);
        // Emoticon children 0 and 3 each add one emoticon to the text; the @ button then appends @
        // and hides the emoticon panel.
        activity.findViewById(R.id.btn_open_emoticon).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_emoticon_panel).getVisibility());
        ViewGroup emoticons = (ViewGroup) activity.findViewById(R.id.ll_comment_emoticons);
        emoticons.getChildAt(0).performClick();
        emoticons.getChildAt(3).performClick();
        assertEquals("😀👍", text.getText().toString());
        activity.findViewById(R.id.btn_open_at).performClick();
        assertEquals("😀👍@", text.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.comment_emoticon_panel).getVisibility());

        // The album button opens the extra input panel with the select and take photo buttons;
        // taking a photo starts a camera capture for result.
        activity.findViewById(R.id.btn_comment_album).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_more_input_panel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_select_photo).getVisibility());
        activity.findViewById(R.id.btn_take_photo).performClick();
        Intent take = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // An 8 by 8 bitmap under the data extra stands as the camera's thumbnail result; receiving
        // it adds one image, so the cue badge reads 1 and taking another is still offered.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        TextView cue = (TextView) activity.findViewById(R.id.cue_number);
        assertEquals("1", cue.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_take_photo).getVisibility());

        activity.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        // The new comment sits at index 1 after bob's, keeps the exact text and carries one image
        // id, and the backend's media state holds non-empty bytes under that id.
        CommentArea.Comment comment = sent().get(1);
        assertEquals("😀👍@", comment.text);
        assertEquals(1, comment.images.size());
        assertTrue(backend.getData().state(MediaArea.MediaState.class).images.get(comment.images.get(0)).length > 0);
        // A successful send resets the bar: text cleared, badge hidden, no image previews left in
        // the holder.
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, cue.getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.post_img_holder)).getChildCount());
    }

    @Test
    public void aSignedOutUserIsSentToLogin() {
        // The sign-out's backend work is finished before the screen opens, so the screen starts
        // without a signed-in user.
        new LogoutTask(ZhiyueApplication.getInstance()).execute();
        TestBackend.finish();
        CommentActivity activity = open();
        ((EditText) activity.findViewById(R.id.text)).setText("hello");
        // The post tap is refused with a toast and starts VipLoginActivity; the backend still
        // holds only bob's comment.
        activity.findViewById(R.id.post_comment).performClick();
        assertEquals("必须先登录才能评论", ShadowToast.getTextOfLatestToast());
        assertEquals(VipLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, sent().size());
    }

    @Test
    public void aBlacklistedUserCannotComment() {
        Users.User carol = backend.getData().users.create("carol", "13900000003", "secret");
        carol.blacklisted = true;
        CommentsTestSupport.signIn(carol);
        CommentActivity activity = open();
        ((EditText) activity.findViewById(R.id.text)).setText("hello");
        activity.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        // Two toasts are shown: showedToast finds an earlier one among all toasts, while the
        // latest is a different message; no comment is added.
        assertTrue(ShadowToast.showedToast("你已被列入应用黑名单，不能发言"));
        assertEquals("你已被禁言，评论未发出", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent().size());
    }

    @Test
    public void withoutANetworkTheCommentIsKeptInTheDraftBox() {
        CommentActivity activity = open();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the send does not reach the backend and goes to the draft manager
        // instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) activity.findViewById(R.id.text)).setText("offline");
        activity.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();

        assertEquals(1, sent().size());
        assertEquals("评论未发出，已存入草稿箱", ShadowToast.getTextOfLatestToast());
        // The box holds exactly one text-and-image comment draft with the typed text and article
        // a1, one notification is posted, and the input text and post button are left as they
        // were.
        List<Draft> drafts = ZhiyueApplication.getInstance().getDraftManager().getDrafts();
        assertEquals(1, drafts.size());
        assertEquals("offline", drafts.get(0).getPostText());
        assertEquals("a1", ((TextImageCommentDraft) drafts.get(0)).getArticleId());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("offline", ((EditText) activity.findViewById(R.id.text)).getText().toString());
        assertTrue(activity.findViewById(R.id.post_comment).isEnabled());
    }

    @Test
    public void theMessageBarMentionsAFriendAndSendsFromTheKeyboard() {
        CommentsTestSupport.comments(backend).follows.computeIfAbsent(alice.id, id -> new java.util.LinkedHashSet<>()).add(bob.id);
        // The message bar is tested outside CommentActivity: its layout is inflated into a bare
        // ZhiyueActivity and wired by hand to the comment area, the emoticon panel and article a1.
        ZhiyueActivity screen = Robolectric.buildActivity(ZhiyueActivity.class).setup().get();
        View bar = screen.getLayoutInflater().inflate(R.layout.reply_input_view, null);
        screen.setContentView(bar);
        MessageCommentInputView input = new MessageCommentInputView(bar, alice.id, (RelativeLayout) bar.findViewById(R.id.comment_area),
                (RelativeLayout) bar.findViewById(R.id.comment_emoticon_panel), null, null, "article", "a1", "0", "article");
        // The controller starts with an empty hint and parent 0; beginReply switches it to bob's
        // comment, which both the hint and the reply's parentId confirm.
        CommentInputViewController controller = new CommentInputViewController(input, 9, false,
                new CommentInputViewController.ReplyMeta("", "a1", "0", "i1"));
        controller.beginReply(new CommentInputViewController.ReplyMeta("回复 bob：", "a1", sent().get(0).id, "i1"));
        EmoticonTextEdit text = (EmoticonTextEdit) bar.findViewById(R.id.text);
        assertEquals("回复 bob：", text.getHint().toString());

        // The @ button fills a dialog with alice's followed users from the backend; picking bob
        // inserts @bob with a trailing space and records bob's id as the mentioned user.
        bar.findViewById(R.id.btn_open_at).performClick();
        TestBackend.finish();
        ListView friends = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_friend_select);
        assertEquals("bob", friends.getAdapter().getItem(0));
        shadowOf(friends).performItemClick(0);
        assertEquals("@bob ", text.getText().toString());
        assertEquals(bob.id, text.getAtUserIds());

        text.append("hi");
        // Post sends straight to the backend: the reply keeps the mention text and hangs under the
        // first comment.
        bar.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        CommentArea.Comment reply = sent().get(1);
        assertEquals("@bob hi", reply.text);
        assertEquals(sent().get(0).id, reply.parentId);

        text.setText("from the keyboard");
        // The keyboard's send action takes another path: it starts DraftUploadService instead of
        // posting, and the comment reaches the backend only once the test runs that service by
        // hand.
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Intent upload = shadowOf(screen).getNextStartedService();
        assertEquals(DraftUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(DraftUploadService.class, upload).create().startCommand(0, 1);
        TestBackend.finish();
        assertEquals("from the keyboard", sent().get(2).text);
    }
}
