/*
 * Drives voice recording on the comment screen against a test backend. setUp signs a user in,
 * opens the comment screen for an article, switches it to voice input and keeps the record button.
 * Each test presses that button with synthetic touch events and writes the recording bytes into
 * the file the listener's recorder was given. It then moves the main looper's clock past the
 * wanted length and releases or slides away. The backend's stored comments show what was sent, and
 * each test starts and stops its own backend.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.intent.CommentIntents;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job B4: recording a voice comment by holding the voice button of the comment bar, sliding up to
 * cancel. The microphone is Robolectric's MediaRecorder, which writes nothing: the test writes
 * the recording where the recorder was told to.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommentJobTest {

    /**
     * Started fresh in setUp and stopped in tearDown for every test; sent() reads the comments it
     * received.
     */
    BackendServer backend;
    Users.User alice;
    CommentActivity activity;
    /**
     * The record button, looked up only after the voice switch has been clicked; touch and hold
     * send their events to it.
     */
    View record;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        // Signs alice in before the comment screen is built. Here and in the tests,
        // TestBackend.finish follows each step that reaches the backend, before its outcome is
        // checked.
        new LoginTask(ZhiyueApplication.getInstance(), "alice", "secret").execute();
        TestBackend.finish();
        // A plain activity plays the article screen. Robolectric records the intent the helper
        // starts instead of launching it, so the intent is read back from the shadow and used to
        // build CommentActivity.
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleStat stat = new ArticleStat();
        CommentIntents.startCommentForResult(article, new ArrayList<ArticleComment>(), new UserStat(), "a1", "i1", stat, false, 7);
        activity = Robolectric.buildActivity(CommentActivity.class, shadowOf(article).getNextStartedActivityForResult().intent)
                .setup().get();
        TestBackend.finish();
        // The voice switch is clicked first so the voice panel and its record button are in use;
        // the first test checks that this panel is visible.
        activity.findViewById(R.id.btn_switch_voice).performClick();
        record = activity.findViewById(R.id.btn_record);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads the comments straight from the backend's comment state, not through the app.
     */
    List<CommentArea.Comment> sent() {
        return backend.getData().state(CommentArea.CommentState.class).comments;
    }

    /**
     * Builds a one-pointer event at x 10 and the given y, dispatches it to the record button and
     * recycles it because obtain draws from a pool. A y of -400, far above the press at 100, is
     * how the tests slide away.
     */
    void touch(int action, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        record.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Holds the button for the seconds, the microphone recording the bytes. */
    void hold(int seconds, byte[] sound) throws IOException {
        touch(MotionEvent.ACTION_DOWN, 100);
        // The file name exists only once ACTION_DOWN has started the recorder. Robolectric's
        // recorder writes nothing, so the bytes are written there by hand.
        String file = ((VoiceTouchListener) shadowOf(record).getOnTouchListener()).voiceRecorder.getFileName();
        FileOutputStream out = new FileOutputStream(file);
        out.write(sound);
        out.close();
        // Advances the main looper by the seconds plus half a second, so the timer passes the last
        // whole second. For 3 that is 3500 ms, and the time label then reads 3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 500));
    }

    @Test
    public void aHeldRecordingGoesOutAsAVoiceComment() throws Exception {
        // Granted before the press; the last test shows that without it the press asks for the
        // permission instead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_voice_panel).getVisibility());
        ((EditText) activity.findViewById(R.id.text)).setText("listen");

        // Three seconds and three bytes, which is why the checks below expect voiceLength "3" and
        // a voice of length 3.
        hold(3, new byte[]{1, 2, 3});
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_hold).getVisibility());
        assertEquals("3\"", ((TextView) activity.findViewById(R.id.tv_record_time)).getText().toString());
        // Releasing at the same y as the press sends the comment; finish lets the upload reach the
        // backend before the checks.
        touch(MotionEvent.ACTION_UP, 100);
        TestBackend.finish();

        // A single comment carries both the typed text and the voice; afterwards the hold overlay
        // is hidden and the text box is empty.
        assertEquals(1, sent().size());
        CommentArea.Comment voice = sent().get(0);
        assertEquals(1, voice.type);
        assertEquals("3", voice.voiceLength);
        assertEquals("listen", voice.text);
        assertEquals(3, voice.voice.length);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.voice_hold).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aShortOrSlidAwayRecordingIsNotSentAndAnEmptyOneIsInvalid() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A one-second hold released in place sends nothing.
        hold(1, new byte[]{1});
        touch(MotionEvent.ACTION_UP, 100);
        TestBackend.finish();
        assertEquals(0, sent().size());

        hold(3, new byte[]{1});
        // Moving to y -400 while holding swaps the hold overlay for the cancel overlay, and
        // releasing there sends nothing.
        touch(MotionEvent.ACTION_MOVE, -400);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_cancel).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.voice_hold).getVisibility());
        touch(MotionEvent.ACTION_UP, -400);
        TestBackend.finish();
        assertEquals(0, sent().size());

        // An empty file held for three seconds sends nothing and shows the toast asserted below.
        hold(3, new byte[0]);
        touch(MotionEvent.ACTION_UP, 100);
        TestBackend.finish();
        assertEquals(0, sent().size());
        assertEquals("录音文件无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheMicrophoneTheUserIsSentToThePermissionSettings() {
        // With RECORD_AUDIO not granted, the press leaves the recorder without a file name and
        // opens a dialog. Its OK button starts the app's details settings screen, checked by its
        // action name.
        touch(MotionEvent.ACTION_DOWN, 100);
        assertNull(((VoiceTouchListener) shadowOf(record).getOnTouchListener()).voiceRecorder.getFileName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("申请权限", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertTrue(settings.getAction().contains("APPLICATION_DETAILS_SETTINGS"));
    }
}
