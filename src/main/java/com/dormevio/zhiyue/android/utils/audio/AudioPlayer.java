package com.dormevio.zhiyue.android.utils.audio;

import android.media.MediaPlayer;

import com.dormevio.zhiyue.android.view.coupon.VoiceUploadTask;

import java.io.File;
import java.io.IOException;

/**
 * Plays one recording once. The listener keeps it while it plays; the callback hears when it ends
 * or fails.
 */
public class AudioPlayer {

    final File file;
    final VoiceUploadTask.AudioPrepareCallback callback;
    final AudioPlayerListener listener;
    MediaPlayer mediaPlayer;
    boolean paused;

    public AudioPlayer(File file, VoiceUploadTask.AudioPrepareCallback callback, AudioPlayerListener listener) {
        this.file = file;
        this.callback = callback;
        this.listener = listener;
    }

    public String getPath() {
        return file.getPath();
    }

    public void start() throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                finish();
                if (callback != null) {
                    callback.onCompleted();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                finish();
                if (callback != null) {
                    callback.onError("播放失败");
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer.release();
            throw e;
        }
        mediaPlayer.start();
        if (listener != null) {
            listener.onStarted(this);
        }
    }

    void finish() {
        if (listener != null) {
            listener.onStopped(this);
        }
        mediaPlayer.release();
    }

    public void pause() {
        mediaPlayer.pause();
        paused = true;
    }

    public void resume() {
        mediaPlayer.start();
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return !paused && mediaPlayer.isPlaying();
    }
}
