package com.dormevio.zhiyue.android.utils.audio;

import android.media.MediaPlayer;

import com.dormevio.zhiyue.android.view.coupon.VoiceUploadTask;

import java.io.File;
import java.io.IOException;

/**
 * Plays one voice clip from its file, once. While it plays or is paused it stands in the
 * players' list under the file's path; at its end, or on an error, it leaves the list, is
 * released and tells its callback.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    final File file;
    final VoiceUploadTask.AudioPrepareCallback callback;
    final AudioPlayerListener players;
    MediaPlayer mediaPlayer;
    boolean paused;

    public AudioPlayer(File file, VoiceUploadTask.AudioPrepareCallback callback, AudioPlayerListener players) {
        this.file = file;
        this.callback = callback;
        this.players = players;
    }

    public String getPath() {
        return file.getPath();
    }

    /**
     * Prepares the file and starts playing; throws when the file cannot be played.
     */
    public void start() throws IOException {
        // Each start uses a fresh player. A failed prepare or start releases it and rethrows, so
        // no half-set player is kept and the list is not touched.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            player.release();
            throw e;
        }
        // This is set only once playing has begun, so after a failed start isPlaying and isPaused
        // are both false.
        mediaPlayer = player;
        if (players != null) {
            players.onPlayerStarted(this);
        }
    }

    public boolean isPlaying() {
        // A null mediaPlayer means not started or already released, and paused counts for nothing
        // then.
        return mediaPlayer != null && !paused;
    }

    public boolean isPaused() {
        return mediaPlayer != null && paused;
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        if (isPaused()) {
            mediaPlayer.start();
            paused = false;
        }
    }

    /**
     * The player leaves the list at most once: mediaPlayer goes null here, so a second call does
     * nothing.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            paused = false;
            if (players != null) {
                players.onPlayerStopped(this);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is released before the callback, so the callback finds it already out of the
        // list.
        release();
        if (callback != null) {
            callback.onCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        if (callback != null) {
            callback.onError("语音播放失败");
        }
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion as
        // well.
        return true;
    }
}
