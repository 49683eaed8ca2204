/*
 * Releases the MediaPlayer given at construction once its playback completes, so a one-shot sound
 * frees its resources.
 */
package com.dormevio.zhiyue.android.view.utils.notification;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayer player;

    ReleaseOnCompletionListener(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.release();
    }
}
