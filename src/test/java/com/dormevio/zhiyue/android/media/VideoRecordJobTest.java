/*
 * Checks VideoRecordActivity, the screen that records a video when the capture button is held and
 * takes a photo when it is tapped, then previews the result and returns it on confirm. open grants
 * the camera and audio permissions, starts the screen for a result with a feature code, and builds
 * it from the recorded Intent. The tests press the capture layout's children by index: 0 is the
 * capture button, 1 cancels and 2 confirms. Hold durations are made by advancing the paused main
 * looper, so the results depend on the total idle time between the down and up touches.
 */
package com.dormevio.zhiyue.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.qncamera.camera.CaptureLayout;
import com.dormevio.zhiyue.android.view.activity.video.VideoRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Job E1: the camera screen records a video (holding the button) or takes a photo (a tap), shows
 * it, and returns it when confirmed. The camera is the recorder's stand-in: a section is a timed
 * span, the saved video an empty file, a photo a black frame.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordJobTest {

    Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The permissions must be granted before starting: without them, no activity is started for a
     * result.
     */
    VideoRecordActivity open(int feature) {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoRecordActivity.startRecordWithFeature(host, feature, 3);
        // The screen is started for a result, so its Intent is read from the for-result queue.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
    }

    static CaptureLayout capture(VideoRecordActivity activity) {
        return (CaptureLayout) activity.findViewById(R.id.capture_layout);
    }

    /**
     * Sends one touch at (10, 10) with both the down and the event time set to now.
     */
    static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void heldButtonRecordsASectionThatReachesThePreviewAndIsReturned() {
        // Feature 259 gives the tip for tap-to-photo and hold-to-record.
        VideoRecordActivity activity = open(259);
        assertEquals("轻触拍照，长按录像", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
        View button = capture(activity).getChildAt(0);

        touch(button, MotionEvent.ACTION_DOWN);
        // After 600 ms of holding, the tip changes to the 60-second one, meaning the recording has
        // started.
        idle(600);
        assertEquals("可录制60秒视频", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
        // The total hold is 600 + 2000 = 2600 ms, long enough to be kept.
        idle(2000);
        touch(button, MotionEvent.ACTION_UP);
        idle(0);
        // Releasing shows the saving toast, shows the video preview and writes the file at
        // videoPath.
        assertEquals("保存中...", ShadowToast.getTextOfLatestToast());
        View preview = activity.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertTrue(new File(activity.videoPath).exists());

        // After 1000 ms more the capture layout is hidden, yet its confirm child can still be
        // clicked directly.
        idle(1000);
        assertEquals(View.GONE, capture(activity).getVisibility());
        capture(activity).getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result Intent carries the video path under the "path" extra.
        assertEquals(activity.videoPath, shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void releaseAfterTheDurationEndedTheRecordingTakesNoPhoto() {
        VideoRecordActivity activity = open(259);
        View button = capture(activity).getChildAt(0);
        touch(button, MotionEvent.ACTION_DOWN);
        idle(600);
        // A total hold of 600 + 61000 ms passes the 60 seconds, and the video is written while the
        // button is still down.
        idle(61000);
        assertTrue(new File(activity.videoPath).exists());
        touch(button, MotionEvent.ACTION_UP);
        idle(0);
        // A release that comes after the recording has ended is not taken as a tap, so no photo
        // file appears.
        assertFalse("the release is not a tap", new File(activity.photoPath).exists());
    }

    @Test
    public void tapTakesAPhotoAndCancelThrowsItAway() {
        VideoRecordActivity activity = open(259);
        View button = capture(activity).getChildAt(0);
        touch(button, MotionEvent.ACTION_DOWN);
        // A down and an up with no idle in between count as a tap.
        touch(button, MotionEvent.ACTION_UP);
        idle(0);
        assertTrue(new File(activity.photoPath).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());

        // Cancel hides the photo preview, and a confirm after it returns no result Intent.
        capture(activity).getChildAt(1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
        capture(activity).getChildAt(2).performClick();
        assertNull("nothing to confirm after cancel", shadowOf(activity).getResultIntent());
    }

    @Test
    public void tooShortRecordingIsDroppedForTheNextPhotoOnlyButtonDoesNotRecordAndBackCancels() {
        VideoRecordActivity activity = open(259);
        View button = capture(activity).getChildAt(0);
        touch(button, MotionEvent.ACTION_DOWN);
        // A 1000 ms hold is rejected as too short, while the 2600 ms hold in the first test is
        // kept.
        idle(1000);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals("录制时间过短", ShadowToast.getTextOfLatestToast());
        // The button stays visible after a too-short recording, so a new one can start.
        assertEquals(View.VISIBLE, button.getVisibility());
        touch(button, MotionEvent.ACTION_DOWN);
        idle(2600);
        // While the second hold goes on, the latest toast is still the earlier one; only the
        // release shows the saving toast.
        assertEquals("录制时间过短", ShadowToast.getTextOfLatestToast());
        touch(button, MotionEvent.ACTION_UP);
        idle(0);
        assertEquals("保存中...", ShadowToast.getTextOfLatestToast());

        // Feature 257 gives the photo-only tip.
        VideoRecordActivity photoOnly = open(257);
        assertEquals("轻触拍照", ((TextView) photoOnly.findViewById(R.id.tv_tip)).getText().toString());
        View photoButton = capture(photoOnly).getChildAt(0);
        touch(photoButton, MotionEvent.ACTION_DOWN);
        // Holding for 3000 ms on the photo-only screen leaves the tip unchanged, since no
        // recording starts.
        idle(3000);
        assertEquals("轻触拍照", ((TextView) photoOnly.findViewById(R.id.tv_tip)).getText().toString());

        // The back key sets RESULT_CANCELED.
        photoOnly.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photoOnly).getResultCode());
    }

    @Test
    public void aSaveCancelledOnTheRecordersThreadResetsTheScreen() throws Exception {
        VideoRecordActivity activity = open(259);
        View button = capture(activity).getChildAt(0);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        idle(1000);
        // The tap's photo has been taken, and the capture button is hidden.
        assertEquals(View.GONE, button.getVisibility());
        Throwable[] thrown = new Throwable[1];
        // The cancel callback is called on a separate thread, where an exception would not fail
        // the test, so any Throwable is kept in the array and checked afterwards.
        Thread recorder = new Thread(() -> {
            try {
                activity.onSaveVideoCanceled();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        recorder.start();
        // join ensures that whatever the callback posted is queued before idle(0) runs it on the
        // main looper.
        recorder.join();
        idle(0);
        assertNull(thrown[0]);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void missingPermissionsOfferTheSettingsInsteadOfTheCamera() {
        // No permissions are granted here, so nothing is started for a result and a dialog is
        // shown instead.
        VideoRecordActivity.startRecord(host, 3);
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
