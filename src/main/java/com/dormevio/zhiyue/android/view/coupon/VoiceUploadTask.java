/*
 * Prepares and starts playback of an audio file in the background. It builds an AudioPlayer from
 * the file, the prepare listener and the player listener, then starts it. The outcome reaches the
 * listener's onStarted on the main thread: null on success or an error message on failure.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayerListener;

import java.io.File;

public class VoiceUploadTask extends AsyncTask<Void, Void, String> {
    final File file;

    AudioPlayerListener callback;
    /**
     * Read when the player is built in the background, so setListener must be called before
     * execute.
     */
    AudioPrepareCallback listener;

    @Override
    protected String doInBackground(Void... input) {
        return decodeInBackground(input);
    }

    @Override
    protected void onPostExecute(String error) {
        notifyStarted(error);
    }

    public VoiceUploadTask setListener(AudioPrepareCallback listener) {
        this.listener = listener;
        return this;
    }


    /**
     * action becomes the AudioPlayerListener handed to the AudioPlayer.
     */
    public VoiceUploadTask(File file, AudioPlayerListener action) {
        this.file = file;
        callback = action;

    }

    protected String decodeInBackground(Void... input) {
        // A null file yields the error message without creating a player.
        if (file == null) {
            return "无效的音频文件";
        } else {
            AudioPlayer audioPlayer = new AudioPlayer(file, listener, callback);
            try {
                audioPlayer.start();
            } catch (Exception e) {
                // A failed start deletes the file before the error message is returned.
                file.delete();
                return "无效的音频文件";
            }
        }
        return null;
    }

    /**
     * The base post-execute step runs first, and onStarted is skipped when no listener was set.
     */
    protected void notifyStarted(String error) {
        super.onPostExecute(error);
        if (listener != null)
            listener.onStarted(error);
    }

    public interface AudioPrepareCallback {
        void onCompleted();

        void onError(String error);

        void onStarted(String error);
    }
}
