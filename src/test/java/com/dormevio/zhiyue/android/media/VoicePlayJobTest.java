/*
 * Plays voice files through VoiceUploadTask, which hands the file to an AudioPlayer kept in a
 * shared AudioPlayerListener and reports through an AudioPrepareCallback. Each callback call is
 * written to the events list as a string, so the tests can check both what was reported and in
 * what order. AsyncTask work runs inline and the main looper is idled after each execute, so every
 * callback up to the start of playback has arrived when play returns. One test plays, pauses,
 * resumes and lets a clip end; the other feeds a null file and a file the media player rejects.
 */
package com.dormevio.zhiyue.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayerListener;
import com.dormevio.zhiyue.android.view.coupon.VoiceUploadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 54: playing a voice clip (VoiceUploadTask starts an AudioPlayer on its file).
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayJobTest {

    /**
     * Callback calls in arrival order, such as "started null" or "completed"; the tests read it by
     * index.
     */
    final List<String> events = new ArrayList<String>();
    /**
     * Holds the players by file path; the tests look a player up here and expect the entry gone
     * once playback ends.
     */
    final AudioPlayerListener players = new AudioPlayerListener();

    @Before
    public void setUp() {
        // Runs each AsyncTask's background work on the calling thread, so execute finishes
        // doInBackground before returning and only main-thread posts remain.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    VoiceUploadTask.AudioPrepareCallback callback() {
        return new VoiceUploadTask.AudioPrepareCallback() {
            @Override
            public void onCompleted() {
                events.add("completed");
            }

            @Override
            public void onError(String error) {
                events.add("error " + error);
            }

            @Override
            public void onStarted(String error) {
                // The argument is null when playback started, which gives the event "started
                // null"; otherwise it carries the error text.
                events.add("started " + error);
            }
        };
    }

    void play(File file) {
        new VoiceUploadTask(file, players).setListener(callback()).execute();
        // Delivers the posts that the task left on the paused main looper, including the onStarted
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clipPlaysPausesResumesAndLeavesTheListAtItsEnd() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        clip.createNewFile();
        // Registers the empty file with Robolectric's media player as a 2000 ms clip with no
        // preparation delay, so it plays without real audio data.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));

        play(clip);
        assertEquals("started null", events.get(0));
        AudioPlayer player = players.getPlayer(clip.getPath());
        assertTrue(player.isPlaying());
        player.pause();
        assertTrue(player.isPaused());
        player.resume();
        assertTrue(player.isPlaying());

        // Advancing 2500 ms, past the 2000 ms length, lets the clip reach its end and fire the
        // completion callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("completed", events.get(events.size() - 1));
        // Completion removes the player from the shared list, leaving it empty.
        assertEquals(0, players.size());
        assertFalse(player.isPlaying());
    }

    @Test
    public void missingOrUnplayableFileIsRefusedAndTheBadFileDeleted() throws Exception {
        // A null file is refused through onStarted with the invalid-audio message rather than
        // through onError.
        play(null);
        assertEquals("started 无效的音频文件", events.get(0));

        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.amr");
        broken.createNewFile();
        // Makes the media player throw when given this path, standing for a file that is not
        // audio.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new java.io.IOException("not audio"));
        play(broken);
        assertEquals("started 无效的音频文件", events.get(1));
        // The rejected file is deleted and no player is kept for its path.
        assertFalse(broken.exists());
        assertNull(players.getPlayer(broken.getPath()));
    }
}
