/*
 * Checks VideoPreviewActivity, started through its static starters from a plain host activity and
 * built from the Intent that the host's shadow recorded. The main looper is paused in Robolectric,
 * so delayed work such as hiding the controller or clearing the loading view runs only when idle
 * advances the clock. The end of a clip is triggered by calling the player view's info listener,
 * read by reflection, and the result is read from the play or pause icon's resource id.
 */
package com.dormevio.zhiyue.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.video.CustomPLVideoView;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.pili.pldroid.player.PLOnInfoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Job E2: previewing one video with its controls. The player is PLDroid Player's stand-in: it
 * decodes nothing, and reports itself prepared and rendering.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewJobTest {

    /**
     * A bare activity used only to launch the preview, made fresh for each test.
     */
    Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; idle(0)
     * runs only the tasks that are already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void previewPlaysTheVideoAndItsControllerComesAndGoes() {
        VideoPreviewActivity.start(host, "http://v.example.com/clip.mp4");
        Intent intent = shadowOf(host).getNextStartedActivity();
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        CustomPLVideoView video = (CustomPLVideoView) preview.findViewById(R.id.custom_video_view);
        // The play button is already hidden as soon as setup returns.
        assertEquals("the play button was pressed for the user", View.GONE, video.playButton.getVisibility());
        // The loading view is hidden only by a task posted during setup, so that task must run
        // first.
        idle(0);
        assertEquals(View.GONE, video.findViewById(R.id.loading).getVisibility());

        View player = video.findViewById(R.id.pl_videoView);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) on the player view shows the controller, with no matching
        // ACTION_UP needed.
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.vmc_controller).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.fl_media_controller).getVisibility());
        assertEquals("00:00", ((android.widget.TextView) video.findViewById(R.id.vcpv_tv_duration)).getText().toString());
        // After 3000 ms the controller is hidden again, so its hide delay is at most 3000 ms.
        idle(3000);
        assertEquals(View.GONE, preview.findViewById(R.id.vmc_controller).getVisibility());

        preview.findViewById(R.id.vmc_iv_close).performClick();
        assertTrue(preview.isFinishing());
    }

    /** The end of the clip, as the player reports it; the play icon tells whether it goes on. */
    static int iconAfterTheEnd(Intent intent) {
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        idle(0);
        View player = preview.findViewById(R.id.pl_videoView);
        ((PLOnInfoListener) ReflectionHelpers.getField(player, "onInfoListener")).onInfo(8088, 0);
        // getCreatedFromResId gives the drawable resource the icon was created from, which is then
        // compared with the R.drawable ids.
        return shadowOf(((ImageView) preview.findViewById(R.id.vcpv_iv_play_or_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onlyTheLoopStarterPlaysTheClipAgain() {
        VideoPreviewActivity.start(host, "http://v.example.com/clip.mp4");
        // Each start records its own Intent, and getNextStartedActivity consumes them in order, so
        // each call to iconAfterTheEnd builds the preview from its own launch.
        assertEquals(R.drawable.icon_video_pause, iconAfterTheEnd(shadowOf(host).getNextStartedActivity()));
        VideoPreviewActivity.startLoop(host, "http://v.example.com/clip.mp4", true);
        assertEquals(R.drawable.icon_video_play, iconAfterTheEnd(shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void emptyPathClosesAndLoopingIsKept() {
        // An empty path with looping switched on.
        VideoPreviewActivity.startLoop(host, "", true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("loop", false));
        // Only create() runs, because the activity is already finishing there when the path is
        // empty.
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).create().get();
        assertTrue(preview.isFinishing());
    }
}
