/*
 * Exercises the draft box screen over four drafts of different kinds put in the DraftManager
 * before the screen opens: a text comment, a text-and-image comment, a post and an audio comment.
 * Each test taps a row and picks from its menu, runs any upload the screen asks for through
 * DraftUploadService by hand, then checks the backend's comments, the manager's drafts and the
 * list, which must agree. Covered are a successful upload, a failing one, editing a post versus a
 * comment, an article draft without admin rights, and deleting one or all.
 */
package com.dormevio.zhiyue.android.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.DraftManager;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.view.activity.DraftActivity;
import com.dormevio.zhiyue.android.view.activity.admin.AdminPublishHelper;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.intent.DraftIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Job E2: the draft box (DraftIntents opens DraftActivity): a draft is uploaded (DraftUploadService),
 * edited, deleted, or the box is emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxJobTest {

    BackendServer backend;
    Users.User alice;
    DraftManager box;
    DraftActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = CommentsTestSupport.signIn(backend, "alice", "13900000001");
        box = ZhiyueApplication.getInstance().getDraftManager();
        // The first number orders the rows, largest first, as the positions used below show: 4000
        // with a picture at 0, 3000 the post at 1, 2000 the audio comment at 2, 1000 plain words
        // at 3.
        box.addDraft(new TextCommentDraft(1000, "a1", "i1", "0", "plain words", false, 0));
        box.addDraft(new TextImageCommentDraft(4000, "a1", "i1", "0", "with a picture",
                Arrays.asList(new ImageDraftImpl("img9", false)), 0, "article"));
        box.addDraft(new TougaoDraft(3000, "a post", 0, "clip1", "20004", null));
        box.addDraft(new AudioCommentDraft(2000, "a1", "i1", "0", "", "m4a", "/gone.m4a", "3", 0, "article"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DraftIntents.start(host);
        // The screen is built from the intent DraftIntents starts, after all four drafts are in
        // the manager.
        activity = Robolectric.buildActivity(DraftActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        list = (ListView) activity.findViewById(R.id.lv_drafts);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    String text(int position) {
        return ((TextView) CommentsTestSupport.row(list, position).findViewById(R.id.tv_draft_text)).getText().toString();
    }

    /** Taps the draft and picks the menu's item (0 upload, 1 edit, 2 delete). */
    void menu(int position, int item) {
        // The row's tap shows an item dialog; the item is clicked by index, and any backend work
        // it starts is finished before returning.
        CommentsTestSupport.row(list, position).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        TestBackend.finish();
    }

    void runUpload() {
        // The screen only asks for the service; the test builds and starts it itself, then
        // finishes the backend work so the upload's result is visible.
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(DraftUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(DraftUploadService.class, upload).create().startCommand(0, 1);
        TestBackend.finish();
    }

    @Test
    public void anUploadedDraftLeavesTheBox() {
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("with a picture", text(0));
        assertEquals("帖子", ((TextView) CommentsTestSupport.row(list, 1).findViewById(R.id.tv_draft_kind)).getText().toString());

        // Uploading position 0 sends its text and its image id img9 as one comment; the draft then
        // leaves both the list and the manager and a toast confirms it.
        menu(0, 0);
        runUpload();
        List<CommentArea.Comment> comments = CommentsTestSupport.comments(backend).comments;
        assertEquals(1, comments.size());
        assertEquals("with a picture", comments.get(0).text);
        assertEquals(Arrays.asList("img9"), comments.get(0).images);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, box.getDrafts().size());
        assertEquals("草稿已上传", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDraftThatFailsStaysInTheBox() {
        // Position 2 is the audio draft; its upload adds no comment, and the draft stays in both
        // the manager and the list with a failure toast.
        menu(2, 0);
        runUpload();
        assertEquals(0, CommentsTestSupport.comments(backend).comments.size());
        assertEquals(4, box.getDrafts().size());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("草稿上传失败，仍在草稿箱里", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingOpensAPostButNotAComment() throws Exception {
        // Editing position 1, the post, opens TougaoPreviewActivity with the draft's JSON in the
        // intent; editing the comment at position 0 only shows a toast.
        menu(1, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(TougaoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(AdminPublishHelper.getDraftJson(preview).contains("a post"));

        menu(0, 1);
        assertEquals("评论暂时不能编辑", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anArticleDraftNeedsAnAdmin() {
        ArticleDraft article = new ArticleDraft();
        article.setCreateTime(5000);
        article.setPostText("an article");
        box.addDraft(article);
        // A new screen is built without an intent so it picks up the article draft; with create
        // time 5000 it lands at position 0, and both upload and edit are refused with the same
        // toast.
        activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.lv_drafts);
        menu(0, 0);
        assertEquals("没有管理员权限", ShadowToast.getTextOfLatestToast());
        menu(0, 1);
        assertEquals("没有管理员权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingOneAndEmptyingTheBoxAreKept() {
        // Deleting position 0 moves the post up to row 0 and removes the draft from the manager
        // too.
        menu(0, 2);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("a post", text(0));
        List<Draft> kept = box.getDrafts();
        assertEquals(3, kept.size());

        // Clear asks for confirmation; its OK button empties the list and the manager and shows
        // the empty view.
        activity.findViewById(R.id.btn_draft_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_drafts_empty).getVisibility());
        assertEquals(0, box.getDrafts().size());
    }
}
