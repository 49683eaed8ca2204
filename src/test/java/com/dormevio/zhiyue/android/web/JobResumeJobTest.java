/*
 * Robolectric tests of the page's "jobHelper" call. With no resume on the server the call opens
 * the resume editor; with a resume it opens the helper screen, whose edit button reopens the
 * editor. Each test starts a fresh backend and logs alice in. The tests then check the server's
 * stored resume and the helper's refreshed text after the editor's result is fed back to it.
 */
package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Json;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.WebArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.job.JobHelperActivity;
import com.dormevio.zhiyue.android.view.activity.job.ModifyJobSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The page's job helper ("jobHelper"): the resume's editor saves the resume to the server, and
 * the helper shows the resume the user has, whose edit it shows once saved.
 */
@RunWith(RobolectricTestRunner.class)
public class JobResumeJobTest {

    BackendServer backend;
    Users.User alice;
    /**
     * The backend state's own resume map, keyed by user id. Writing to it seeds a resume, and
     * reading it shows what a save sent to the server.
     */
    Map<String, Map<String, Object>> resumes;
    WebPage page;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        resumes = backend.getData().state(WebArea.WebState.class).resumes;
        page = WebPage.open("http://pages.example/jobs.html");
        WebPage.login("alice", "secret");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks save and waits until the editor either finishes (a successful save) or shows the
     * expected validation toast. Pass "" when the save is meant to succeed.
     */
    static void save(ModifyJobSummary editor, String expectedToast) throws InterruptedException {
        editor.findViewById(R.id.job_summary_save).performClick();
        WebPage.await(() -> editor.isFinishing() || expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The first save lacks a name, so it only toasts "请填写姓名" and stores nothing. Once a name is
     * typed, the second save stores every field plus status "1" under alice's id, sets RESULT_OK
     * and finishes the editor.
     */
    @Test
    public void theEditorSavesTheNewResumeOnceItHasAName() throws Exception {
        page.call("jobHelper");
        ModifyJobSummary editor = Robolectric.buildActivity(ModifyJobSummary.class,
                page.startedAfterAnswer(ModifyJobSummary.class)).setup().get();
        type(editor, R.id.job_summary_phone, "13900000001");
        type(editor, R.id.job_summary_job, "厨师");
        save(editor, "请填写姓名");
        assertTrue(resumes.isEmpty());

        type(editor, R.id.job_summary_name, "王丽");
        type(editor, R.id.job_summary_summary, "做过五年川菜");
        save(editor, "");
        assertEquals(Json.obj("status", "1", "name", "王丽", "phone", "13900000001", "job", "厨师", "summary", "做过五年川菜"),
                resumes.get(alice.id));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    /**
     * The seeded resume is shown with the job line prefixed by "求职意向：". Editing only the job and
     * saving changes that one field on the server.
     */
    @Test
    public void theHelperShowsTheResumeAndItsSavedEdit() throws Exception {
        resumes.put(alice.id, Json.obj("status", "1", "name", "王丽", "phone", "13900000001", "job", "厨师", "summary", "川菜"));
        page.call("jobHelper");
        JobHelperActivity helper = Robolectric.buildActivity(JobHelperActivity.class,
                page.startedAfterAnswer(JobHelperActivity.class)).setup().get();
        assertEquals("王丽", text(helper, R.id.job_resume_name));
        assertEquals("13900000001", text(helper, R.id.job_resume_phone));
        assertEquals("求职意向：厨师", text(helper, R.id.job_resume_job));
        assertEquals("川菜", text(helper, R.id.job_resume_summary));

        helper.findViewById(R.id.job_resume_edit).performClick();
        IntentForResult edit = shadowOf(helper).getNextStartedActivityForResult();
        ModifyJobSummary editor = Robolectric.buildActivity(ModifyJobSummary.class, edit.intent).setup().get();
        assertEquals("王丽", text(editor, R.id.job_summary_name));
        type(editor, R.id.job_summary_job, "面点师");
        save(editor, "");
        assertEquals("面点师", resumes.get(alice.id).get("job"));

        Intent saved = shadowOf(editor).getResultIntent();
        // Delivers the editor's result back to the helper under the original request. The helper
        // refreshes the job line from the returned intent, while the summary keeps its old text.
        shadowOf(helper).receiveResult(edit.intent, shadowOf(editor).getResultCode(), saved);
        assertEquals("求职意向：面点师", text(helper, R.id.job_resume_job));
        assertEquals("川菜", text(helper, R.id.job_resume_summary));
    }
}
