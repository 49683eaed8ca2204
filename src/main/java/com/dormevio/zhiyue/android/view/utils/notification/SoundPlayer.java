package com.dormevio.zhiyue.android.view.utils.notification;

import android.content.Context;
import android.media.MediaPlayer;

import com.dormevio.zhiyue.android.R;

/**
 * Plays the app's notice sound once.
 */
public class SoundPlayer {

    public static void playSound(Context context) {
        MediaPlayer player = MediaPlayer.create(context, R.raw.notice_sound);
        // No player when the sound can't be played.
        if (player != null) {
            // Each call makes its own player and keeps no reference to it, so the completion
            // listener is all that ends it.
            player.setOnCompletionListener(new ReleaseOnCompletionListener(player));
            player.start();
        }
    }
}
