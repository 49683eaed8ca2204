/*
 * Builds a CustomVideoView inside a bare Activity and checks the inline player it wraps, found by
 * R.id.videoView. setUp makes paused AsyncTasks run inline, so work the view starts finishes
 * within the call. One test runs setup, mute and play, flips the volume icon with a click, then
 * plays again. The other gives an empty address and checks the toast, the start button and the
 * player's state after the failure.
 */
package com.dormevio.zhiyue.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;

import cn.jzvd.JZVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Job E4: a feed video plays inline, with its mute switch; a playback error brings back the
 * start button. The player is JiaoZiVideoPlayer's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoJobTest {

    CustomVideoView video;

    @Before
    public void setUp() {
        // Runnable::run as the executor runs background tasks on the calling thread, so no waiting
        // is needed before assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        video = new CustomVideoView(activity);
        activity.setContentView(video);
    }

    JZVideoPlayerStandard player() {
        return (JZVideoPlayerStandard) video.findViewById(R.id.videoView);
    }

    @Test
    public void feedVideoPlaysInlineAndMutes() {
        video.setUp("http://v.example.com/feed.mp4");
        video.setMute(true);
        video.play();
        // Playing hides the start button.
        assertEquals(View.INVISIBLE, player().startButton.getVisibility());

        ImageView volume = (ImageView) video.findViewById(R.id.iv_vcpv_volume);
        // Icons are compared by the resource they were created from: muted shows the close icon,
        // and one click switches it to the open icon.
        int mutedIcon = shadowOf(volume.getDrawable()).getCreatedFromResId();
        assertEquals(R.drawable.icon_video_volume_close, mutedIcon);
        volume.performClick();
        assertEquals(R.drawable.icon_video_volume_open, shadowOf(volume.getDrawable()).getCreatedFromResId());

        video.play();
        // A second play while already playing must not bring the start button back.
        assertNotEquals("play runs only while the start button shows", View.VISIBLE, player().startButton.getVisibility());
    }

    @Test
    public void playbackErrorBringsBackTheStartButton() {
        // An empty address makes playback fail; idling the main looper delivers the error before
        // the toast and state are read.
        video.setUp("");
        player().startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频播放失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, player().startButton.getVisibility());
        assertEquals(JZVideoPlayerStandard.STATE_NORMAL, player().currentState);
    }
}
