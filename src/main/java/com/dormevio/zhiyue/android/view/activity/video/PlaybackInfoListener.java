/*
 * Handles player info events: code 8088 stops a non-looping video and rewinds the seek bar to 0,
 * and code 3 hides the loading bar.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.pili.pldroid.player.PLOnInfoListener;

class PlaybackInfoListener implements PLOnInfoListener {

    final CustomPLVideoView videoView;

    @Override
    public void onInfo(int what, int extra) {
        if (what == 8088) {
            // When loop is set the event is ignored and the view's state is left as it is.
            if (!videoView.loop) {
                videoView.playing = false;
                videoView.seekBar.setProgress(0);
                videoView.togglePlayback();
            }
        } else if (what == 3) {
            videoView.loadingBar.setVisibility(View.GONE);
        }
    }

    PlaybackInfoListener(CustomPLVideoView pLVideoView) {
        videoView = pLVideoView;
    }
}
