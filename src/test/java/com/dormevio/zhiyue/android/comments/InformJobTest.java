/*
 * Drives InformActivity the way a user would. setUp signs alice in, launches the activity through
 * its start helper for target c7 with type 2, and waits for the backend so that the reason list is
 * filled before the tests read it. Each test picks a radio button, types text and presses submit.
 * It then checks the report stored in the backend, the latest toast, and whether the screen
 * finished.
 */
package com.dormevio.zhiyue.android.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.coupon.LogoutTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job E3: reporting content (InformActivity) with one of the backend's reasons, or another typed.
 */
@RunWith(RobolectricTestRunner.class)
public class InformJobTest {

    BackendServer backend;
    InformActivity activity;
    RadioGroup reasons;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        CommentsTestSupport.signIn(backend, "alice", "13900000001");
        Activity comments = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the launching activity. The next line builds
        // InformActivity from that intent, so its extras arrive as they would in a real launch.
        InformActivity.start(comments, "c7", 2);
        activity = Robolectric.buildActivity(InformActivity.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        // The reasons come from the backend, so this wait is needed before the radio group holds
        // its four buttons.
        TestBackend.finish();
        reasons = (RadioGroup) activity.findViewById(R.id.rg_inform_reasons);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the radio button at that position. Index 3, the last one, is the choice that asks
     * for a typed reason.
     */
    RadioButton reason(int index) {
        return (RadioButton) reasons.getChildAt(index);
    }

    /**
     * Clicks submit and waits, so reports, toasts and the finishing state are settled by the time
     * the caller checks them.
     */
    void submit() {
        activity.findViewById(R.id.btn_inform_submit).performClick();
        TestBackend.finish();
    }

    @Test
    public void aReasonPickedIsReported() {
        assertEquals(4, reasons.getChildCount());
        assertEquals("广告", reason(0).getText().toString());
        assertEquals("其它", reason(3).getText().toString());

        reason(0).performClick();
        ((EditText) activity.findViewById(R.id.et_inform_content)).setText("a link to a shop");
        submit();
        CommentArea.Report report = CommentsTestSupport.comments(backend).reports.get(0);
        assertEquals("c7", report.targetId);
        // The integer type passed to start reaches the backend as the string 2.
        assertEquals("2", report.type);
        assertEquals("广告", report.reason);
        assertEquals("a link to a shop", report.content);
        assertEquals("举报已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherReasonMustBeTyped() {
        // With nothing picked, submit is refused with a toast.
        submit();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        // Picking the last reason moves focus to the free-text field. Submitting while that field
        // is empty gets the same refusal as picking nothing, and no report is stored.
        reason(3).performClick();
        assertTrue(activity.findViewById(R.id.et_inform_other).hasFocus());
        submit();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertTrue(CommentsTestSupport.comments(backend).reports.isEmpty());

        ((EditText) activity.findViewById(R.id.et_inform_other)).setText("too loud");
        submit();
        assertEquals("too loud", CommentsTestSupport.comments(backend).reports.get(0).reason);
    }

    @Test
    public void aRefusedReportKeepsTheScreen() {
        // Logging out first makes the backend refuse the report, so the screen stays open and the
        // submit button stays enabled.
        new LogoutTask(ZhiyueApplication.getInstance()).execute();
        TestBackend.finish();
        reason(1).performClick();
        submit();
        assertEquals("举报提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btn_inform_submit).isEnabled());
    }
}
