/*
 * Drives the topic post editor against a test backend holding four topics in clip "c1": Market and
 * Books take posts freely, Closed takes none, and Photos requires an image. alice is signed in for
 * every test. Each test starts the editor through SubjectPostActivity.start from a plain home
 * activity, and open then builds the started intent into a real editor; publish taps the header's
 * right button. runUpload runs the VideoDraftUploadService that the editor started, since
 * Robolectric does not start services itself, so checks on the backend's posts always come after
 * it. The tests cover the label text, label replacement and colouring, images, drafts, validation,
 * login, topic search and link cards.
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
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.device.ClipboardHelper;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectSearchActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;
import com.dormevio.zhiyue.android.view.coupon.LogoutTask;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Job A2: a post into a topic (SubjectPostActivity): its #topic# label, text, link card, the
 * account check and the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectPostJobTest {

    BackendServer backend;
    TopicArea.TopicState topics;
    Users.User alice;
    TopicArea.Subject market;
    TopicArea.Subject books;
    /**
     * home stands in for the caller, and its started-for-result intents are read back by open.
     */
    Activity home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        topics = TopicsTestSupport.topics(backend);
        market = topics.addSubject("c1", "Market");
        books = topics.addSubject("c1", "Books");
        // With canContribute set to 0, Closed stays out of the label row, which therefore shows
        // three topics.
        topics.addSubject("c1", "Closed").canContribute = 0;
        topics.addSubject("c1", "Photos").mustHaveImage = 1;
        alice = TopicsTestSupport.signIn(backend, "alice", "13900000001");
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The post as a topic's page opens it: the topic's label is set and stays. */
    SubjectPostActivity openInTopic() {
        // Opened as a topic page opens it: the label "#Market#" and Market's id are passed in, so
        // the topic is fixed from the start.
        SubjectPostActivity.start(home, "#Market#", market.id, "c1", false, 101, false, null);
        return open();
    }

    /** The post as the column choice opens it: the user picks the topic. */
    SubjectPostActivity openInColumn() {
        // Opened as the column choice, with no label or topic; the "20004" passed here ends up as
        // the post's entry.
        SubjectPostActivity.start(home, null, null, "c1", true, 300, false, null, false, "20004", "page", null);
        return open();
    }

    SubjectPostActivity open() {
        // Each call consumes the next intent that home started for a result, so every start must
        // be followed by exactly one open.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        SubjectPostActivity post = Robolectric.buildActivity(SubjectPostActivity.class, started.intent).setup().get();
        TestBackend.finish();
        return post;
    }

    static EditText text(SubjectPostActivity post) {
        return (EditText) post.findViewById(R.id.post_content);
    }

    void publish(SubjectPostActivity post) {
        post.findViewById(R.id.btn_header_right_0).performClick();
        TestBackend.finish();
    }

    void runUpload(Activity post) {
        Intent upload = shadowOf(post).getNextStartedService();
        assertEquals(VideoDraftUploadService.class.getName(), upload.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1; finish then lets the upload reach the
        // backend.
        Robolectric.buildService(VideoDraftUploadService.class, upload).create().startCommand(0, 1);
        TestBackend.finish();
    }

    @Test
    public void aPostGoesIntoTheTopicItWasWrittenIn() {
        SubjectPostActivity post = openInTopic();
        assertEquals("#Market#", text(post).getText().toString());
        text(post).append("fresh eggs today");
        publish(post);
        assertTrue(post.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        runUpload(post);
        TopicArea.Post sent = market.posts.get(0);
        assertEquals("#Market#fresh eggs today", sent.text);
        assertEquals("c1", sent.clipId);
        assertEquals("Subject", sent.type);
        assertEquals(alice.id, sent.userId);
        // The entry "20003" arrives even though openInTopic passed no such value, so the editor
        // sets it for posts from a topic page.
        assertEquals("20003", sent.entry);
    }

    @Test
    public void aLabelTappedPutsItsTopicFirstAndTheTopicIsMarked() {
        SubjectPostActivity post = openInColumn();
        ViewGroup labels = (ViewGroup) post.findViewById(R.id.clv_aps);
        // the topics that take posts, most posted first
        assertEquals(3, labels.getChildCount());
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_aps_topic).getVisibility());

        // Child 1 is Books, between Market and Photos; tapping it puts "#Books#" in front of the
        // text.
        labels.getChildAt(1).findViewById(R.id.ll_fain_subject_container).performClick();
        text(post).append("a novel");
        assertEquals("#Books#a novel", text(post).getText().toString());
        // Once a label is chosen, the button for choosing a topic is hidden.
        assertEquals(View.GONE, post.findViewById(R.id.btn_choose_post_topic).getVisibility());

        // another label takes the first one's place
        labels.getChildAt(0).findViewById(R.id.ll_fain_subject_container).performClick();
        Spanned shown = text(post).getText();
        // Tapping Market swaps the label while the body text stays, giving "#Market#a novel".
        assertEquals("#Books#a novel".replace("#Books#", "#Market#"), shown.toString());
        ForegroundColorSpan[] spans = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(0, shown.getSpanStart(spans[spans.length - 1]));
        // The last colour span runs from 0 to 8, the length of "#Market#", so the new label is the
        // part marked.
        assertEquals(8, shown.getSpanEnd(spans[spans.length - 1]));

        publish(post);
        runUpload(post);
        assertEquals(1, market.posts.size());
        assertEquals("20004", market.posts.get(0).entry);
        // parseTopics returns each "#...#" pair in order of appearance, and "##", an empty label,
        // yields none.
        assertEquals(Arrays.asList("#a#", "#b#"), SubjectPostActivity.parseTopics("#a##b# x"));
        assertEquals(new ArrayList<String>(), SubjectPostActivity.parseTopics("##"));
    }

    @Test
    public void aLabelTappedReplacesTheOldLabelWhereverItStands() {
        SubjectPostActivity post = openInColumn();
        ViewGroup labels = (ViewGroup) post.findViewById(R.id.clv_aps);
        labels.getChildAt(1).findViewById(R.id.ll_fain_subject_container).performClick();
        // The body is typed in front of the Books label, so the label no longer stands first.
        text(post).getText().insert(0, "a novel ");
        labels.getChildAt(0).findViewById(R.id.ll_fain_subject_container).performClick();
        // The old label is removed wherever it stood, and the new one is put at the front.
        assertEquals("#Market#a novel ", text(post).getText().toString());
    }

    @Test
    public void aPictureHandedInGoesWithThePost() throws Exception {
        File photo = new File(home.getCacheDir(), "a.jpg");
        // The three bytes only have to exist; the check counts the images sent, not their content.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        SubjectPostActivity.start(home, "#Market#", market.id, "c1", false, 101, false,
                new ArrayList<CharSequence>(Arrays.asList(photo.getPath())), false, "");
        SubjectPostActivity post = open();
        text(post).append("one photo");
        publish(post);
        runUpload(post);
        assertEquals(1, market.posts.get(0).images.size());
    }

    @Test
    public void anEditedDraftGoesWithItsItemIdAndTitle() throws Exception {
        TougaoDraft draft = new TougaoDraft();
        draft.setItemId("p7");
        draft.setTitle("Old title");
        draft.setPostText("#Books#old text");
        SubjectPostActivity.start(home, null, null, "c1", true, 300, false, null, false, "20004", "page", null);
        // The draft is added to the intent as JSON before the editor is built, so the editor opens
        // with the draft's text.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent.putExtra("draft", JsonWriter.toJson(draft));
        SubjectPostActivity post = Robolectric.buildActivity(SubjectPostActivity.class, started).setup().get();
        assertEquals("#Books#old text", text(post).getText().toString());
        publish(post);
        // peekNextStartedService reads the upload intent without consuming it, so runUpload can
        // still take it.
        TougaoDraft sent = JsonParser.parseObject(shadowOf(post).peekNextStartedService().getStringExtra("draft"), TougaoDraft.class);
        assertEquals("p7", sent.getItemId());
        runUpload(post);
        assertEquals("Old title", topics.posts.get(0).title);
    }

    @Test
    public void aPostNeedsMoreThanItsLabelAndAnImageWhereTheTopicAsksForOne() {
        SubjectPostActivity post = openInColumn();
        // Column mode with an empty box refuses to publish and shows a toast.
        publish(post);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ViewGroup labels = (ViewGroup) post.findViewById(R.id.clv_aps);
        // Child 2 is Photos, which requires an image, so publishing with only its label shows the
        // image toast instead.
        labels.getChildAt(2).findViewById(R.id.ll_fain_subject_container).performClick();
        assertEquals("#Photos#", text(post).getText().toString());
        publish(post);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // A topic-page post holding only its label still counts as empty.
        SubjectPostActivity inTopic = openInTopic();
        publish(inTopic);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        // 10001 characters plus the label go over the length limit; no upload starts, and the
        // editor stays open.
        for (int i = 0; i < 10001; i++) {
            tooLong.append('x');
        }
        text(inTopic).append(tooLong);
        publish(inTopic);
        assertEquals("内容长度不能大于10000字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(inTopic).getNextStartedService());
        assertFalse(inTopic.isFinishing());
    }

    @Test
    public void aUserWhoHasNotLoggedInLogsInBeforeThePostGoes() {
        // After logout, publishing first starts VipLoginActivity with request code 100 instead of
        // the upload.
        new LogoutTask(ZhiyueApplication.getInstance()).execute();
        TestBackend.finish();
        SubjectPostActivity post = openInTopic();
        text(post).append("hello");
        publish(post);
        ShadowActivity.IntentForResult login = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(VipLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        // A cancelled login sends nothing, and the text stays for a later try.
        shadowOf(post).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(post).getNextStartedService());

        publish(post);
        login = shadowOf(post).getNextStartedActivityForResult();
        new LoginTask(ZhiyueApplication.getInstance(), "alice", "secret").execute();
        TestBackend.finish();
        // Once the login succeeds and RESULT_OK comes back, the post goes out without another tap
        // on publish.
        shadowOf(post).receiveResult(login.intent, Activity.RESULT_OK, null);
        runUpload(post);
        assertEquals("#Market#hello", market.posts.get(0).text);
    }

    @Test
    public void aTopicPickedInTheSearchAndALinkPastedGoWithThePost() {
        // Registers a page that the backend resolves to the title "A page".
        topics.addPage("http://example.org/a", "A page", "");
        SubjectPostActivity post = openInColumn();
        post.findViewById(R.id.tv_aps_more).performClick();
        ShadowActivity.IntentForResult search = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(SubjectSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals("c1", search.intent.getStringExtra("clipId"));
        // The extras mimic SubjectSearchActivity's reply, carrying the topic's name, id and
        // picture flag; receiving it sets the "#Books#" label.
        shadowOf(post).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_SEARCH_SUBJECT", "Books")
                .putExtra("RESULT_SEARCH_SUBJECT_ID", books.id).putExtra("RESULT_SEARCH_SUBJECT_PIC", 0));
        assertEquals("#Books#", text(post).getText().toString());

        new ClipboardHelper(post).copyText("http://example.org/a");
        // Regaining window focus makes the editor look at the clipboard and offer the copied link
        // in an input dialog.
        post.onWindowFocusChanged(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("http://example.org/a", ((EditText) dialog.findViewById(R.id.dialog_input)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        TopicsTestSupport.await(() -> "A page".equals(((TextView) post.findViewById(R.id.tv_aps_link_title)).getText().toString()));
        // Once the link resolves, its title follows the label in the text.
        assertEquals("#Books#A page", text(post).getText().toString());
        // the same copied link is offered once
        post.onWindowFocusChanged(true);
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        publish(post);
        runUpload(post);
        assertEquals("http://example.org/a", books.posts.get(0).linkUrl);

        // A second editor checks link input by hand: text that is not a link is refused with a
        // toast, and a link the backend cannot resolve shows the failure text as the card's title.
        SubjectPostActivity other = openInTopic();
        other.findViewById(R.id.rl_lpeb_link).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_input)).setText("not a link");
        input.findViewById(R.id.dialog_ok).performClick();
        assertEquals("链接不符合规则，请重新输入", ShadowToast.getTextOfLatestToast());
        other.findViewById(R.id.rl_lpeb_link).performClick();
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_input)).setText("http://example.org/gone");
        input.findViewById(R.id.dialog_ok).performClick();
        TopicsTestSupport.await(() -> "链接解析失败".equals(((TextView) other.findViewById(R.id.tv_aps_link_title)).getText().toString()));
    }
}
