/*
 * Robolectric tests of the mutual-help and dating screens that a web page's calls open. Each test
 * starts an in-process backend and seeds users, clips, posts and comments straight into its state
 * objects. It then invokes a named page API through WebPage, builds the activity that call
 * started, and checks both what the screen shows and what it wrote back into the backend state.
 * Setup order matters: clips are added before the app loads them, and the warm-user flag is set
 * before alice logs in.
 */
package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Json;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AppArea;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.backend.areas.WebArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.activity.help.HelpMyRepliedActivity;
import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.dormevio.zhiyue.android.view.activity.jiaoyou.JiaoYouInfoActivity;
import com.dormevio.zhiyue.android.view.activity.jiaoyou.JiaoYouMainActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Map;

/**
 * The screens that a page's mutual-help and dating calls open: the help requests that wait for
 * the member's answer and those that the member answered (each opening its answers), what the
 * member can help with, the dating profile's editor and the dating user that the server finds.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpDatingPagesJobTest {

    /**
     * Created fresh in each setUp and stopped in tearDown, so no posts, comments or profiles carry
     * over between tests.
     */
    BackendServer backend;
    /**
     * The member the page acts for; every test runs with alice logged in.
     */
    Users.User alice;
    /**
     * The asker of most help requests, and the dating user the server returns for "near".
     */
    Users.User bob;
    /**
     * The backend's post store; tests add help requests to it directly instead of posting through
     * the app.
     */
    TopicArea.TopicState topics;
    /**
     * The backend's comment store; a comment by alice on a request is what counts as her answer.
     */
    CommentArea.CommentState comments;
    WebPage page;

    /**
     * Clip 139 is the mutual-help clip and 140 the dating clip. Both must be in AppState before
     * loadClips, or the help and dating calls find no clip to pass on. The isWarmUser flag is put
     * on the profile before login so the session carries it; without it, myHelperReplied opens the
     * skills editor instead of the list.
     */
    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        topics = backend.getData().state(TopicArea.TopicState.class);
        comments = backend.getData().state(CommentArea.CommentState.class);
        backend.getData().state(AppArea.AppState.class).addClip("139", "互助", ClipMeta.TYPE_MUTUAL);
        backend.getData().state(AppArea.AppState.class).addClip("140", "交友", ClipMeta.TYPE_JIAOYOU);
        page = WebPage.open("http://pages.example/help.html");
        WebPage.loadClips();
        alice.profile.put("isWarmUser", "1");
        WebPage.login("alice", "secret");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The list of a help screen once its rows came. */
    static ListView requests(Activity screen, int rows) throws InterruptedException {
        // The rows arrive from the backend after the screen is built, so this polls until the
        // adapter exists and holds exactly the expected count before any row is read.
        ListView list = (ListView) screen.findViewById(R.id.lv_ahr_requests);
        WebPage.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row. The cast assumes each row is
     * a bare TextView holding the request's text.
     */
    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /** Taps the row: the request's answers open, with the asker. */
    static void opensAnswers(Activity screen, ListView list, int position, TopicArea.Post request) {
        // Passes the position as the item id too. The click's startActivity is then read from the
        // screen's shadow rather than from the page.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent answers = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleQuestionAnswersActivity.class.getName(), answers.getComponent().getClassName());
        assertEquals(request.itemId, answers.getStringExtra("articleId"));
        assertEquals(request.userId, answers.getStringExtra("askerId"));
    }

    /**
     * Five requests are seeded but only two qualify. The bicycle request is excluded because alice
     * answered it, her own move request because she asked it, and the c9 request because it is in
     * another clip. The rows come newest first, so the moving request (added last) is row 0 and
     * the residence permit request is row 1.
     */
    @Test
    public void myHelperWaitingReplyListsTheClipsRequestsThatTheMemberHasNotAnswered() throws Exception {
        TopicArea.Post first = topics.addHelpRequest("139", bob.id, "怎么办理居住证");
        TopicArea.Post answered = topics.addHelpRequest("139", bob.id, "哪里修自行车");
        topics.addHelpRequest("139", alice.id, "周末去哪里玩");
        topics.addHelpRequest("c9", bob.id, "别的栏目的求助");
        topics.addHelpRequest("139", bob.id, "谁有空帮忙搬家");
        comments.addComment(answered.itemId, "", alice.id, 0, "小区门口就有");

        page.call("myHelperWaitingReply");
        HelpWaitMeReplyActivity screen = Robolectric.buildActivity(HelpWaitMeReplyActivity.class,
                page.started(HelpWaitMeReplyActivity.class)).setup().get();
        assertEquals("等我回答", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        ListView list = requests(screen, 2);
        assertEquals("谁有空帮忙搬家", row(list, 0));
        assertEquals("怎么办理居住证", row(list, 1));
        // Row 1 is "first", so the answers screen must carry its item id and bob as the asker.
        opensAnswers(screen, list, 1, first);
    }

    /**
     * Unlike the waiting list, this list is not limited to clip 139: the visa request in c9 also
     * appears because alice answered it. The unanswered bicycle request is left out. Newest first
     * puts "other" at row 0 and "first" at row 1.
     */
    @Test
    public void myHelperRepliedListsTheRequestsThatTheMemberAnswered() throws Exception {
        TopicArea.Post first = topics.addHelpRequest("139", bob.id, "怎么办理居住证");
        topics.addHelpRequest("139", bob.id, "哪里修自行车");
        TopicArea.Post other = topics.addHelpRequest("c9", bob.id, "哪里能办签证");
        comments.addComment(first.itemId, "", alice.id, 0, "带上身份证去派出所");
        comments.addComment(other.itemId, "", alice.id, 0, "出入境大厅");

        page.call("myHelperReplied");
        HelpMyRepliedActivity screen = Robolectric.buildActivity(HelpMyRepliedActivity.class,
                page.started(HelpMyRepliedActivity.class)).setup().get();
        ListView list = requests(screen, 2);
        assertEquals("哪里能办签证", row(list, 0));
        assertEquals("怎么办理居住证", row(list, 1));
        opensAnswers(screen, list, 0, other);
    }

    @Test
    public void skillDescSavesWhatTheMemberCanHelpWithToTheUser() throws Exception {
        // The profile changes after setUp's login, so alice logs in again to carry the new skill
        // text into the session. The editor then opens prefilled with it.
        alice.profile.put("skillDesc", "修电脑");
        WebPage.login("alice", "secret");
        page.call("skillDesc");
        IntentForResult started = page.startedForResult(WhatICanDoActivity.class);
        WhatICanDoActivity editor = Robolectric.buildActivity(WhatICanDoActivity.class, started.intent).setup().get();
        EditText skill = (EditText) editor.findViewById(R.id.et_awicd_skill);
        assertEquals("修电脑", skill.getText().toString());

        skill.setText("修电脑，辅导数学");
        editor.findViewById(R.id.btn_awicd_save).performClick();
        // Saving goes to the server first, so the result code and stored values are only checked
        // once the editor has finished.
        WebPage.await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("修电脑，辅导数学", alice.profile.get("skillDesc"));
        // The save updates both the backend profile and the app's local user model, so screens
        // that read the cached user see the new text without another login.
        assertEquals("修电脑，辅导数学", ZhiyueApplication.getInstance().getZhiyueModel().getUser().getSkillDesc());
    }

    /**
     * Each datingEdit call starts a new editor activity built from the intent the page launched.
     */
    JiaoYouInfoActivity openDatingEditor() {
        page.call("datingEdit");
        return Robolectric.buildActivity(JiaoYouInfoActivity.class, page.started(JiaoYouInfoActivity.class)).setup().get();
    }

    /**
     * Saving stores the profile under alice's id, together with clip 140 that the call passed in.
     * Reopening the editor loads it back from the server; the intro arrives asynchronously, so the
     * test waits for it to be non-empty before reading both fields.
     */
    @Test
    public void datingEditSavesTheProfileAndShowsItAgain() throws Exception {
        JiaoYouInfoActivity editor = openDatingEditor();
        ((EditText) editor.findViewById(R.id.et_aji_age)).setText("26");
        ((EditText) editor.findViewById(R.id.et_aji_intro)).setText("喜欢爬山，周末一起吧");
        editor.findViewById(R.id.btn_aji_save).performClick();
        WebPage.await(editor::isFinishing);
        Map<String, Object> saved = backend.getData().state(WebArea.WebState.class).datingProfiles.get(alice.id);
        assertEquals("140", saved.get("clipId"));
        assertEquals("26", saved.get("age"));
        assertEquals("喜欢爬山，周末一起吧", saved.get("intro"));

        JiaoYouInfoActivity again = openDatingEditor();
        EditText intro = (EditText) again.findViewById(R.id.et_aji_intro);
        WebPage.await(() -> intro.getText().length() > 0);
        assertEquals("喜欢爬山，周末一起吧", intro.getText().toString());
        assertEquals("26", ((EditText) again.findViewById(R.id.et_aji_age)).getText().toString());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Bob is registered as the dating user for the "near" key, with a stored age and intro. The
     * screen starts only after the server answers, and it shows the age with the "岁" suffix
     * appended, e.g. "28" becomes "28岁". No user is registered for "far", so that call still opens
     * the screen but puts the not-found message in the name field.
     */
    @Test
    public void datingShowsThePersonThatTheServerFindsOrThatThereIsNone() throws Exception {
        WebArea.WebState web = backend.getData().state(WebArea.WebState.class);
        web.addDatingUser("near", bob.id, "bob");
        web.datingProfiles.put(bob.id, Json.obj("age", "28", "intro", "爱看电影"));

        page.call("dating/near");
        JiaoYouMainActivity found = Robolectric.buildActivity(JiaoYouMainActivity.class,
                page.startedAfterAnswer(JiaoYouMainActivity.class)).setup().get();
        assertEquals("交友", text(found, R.id.header_title));
        assertEquals("bob", text(found, R.id.tv_ajm_name));
        assertEquals("28岁", text(found, R.id.tv_ajm_age));
        assertEquals("爱看电影", text(found, R.id.tv_ajm_intro));

        page.call("dating/far");
        JiaoYouMainActivity none = Robolectric.buildActivity(JiaoYouMainActivity.class,
                page.startedAfterAnswer(JiaoYouMainActivity.class)).setup().get();
        assertEquals("暂时没有找到合适的人", text(none, R.id.tv_ajm_name));
    }
}
