/*
 * Links the seek bar to the player. Dragging cancels the refresh and hide messages and pauses the
 * video, and user progress seeks. Release restarts the refresh, schedules a hide after 3000 ms and
 * resumes play.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CustomPLVideoView videoView;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        long position = (long) progress;
        // Only user changes seek; a programmatic setProgress still updates the time label.
        if (fromUser) {
            videoView.videoView.seekTo(position);
        }
        videoView.durationView.setText(CustomPLVideoView.formatTime(position));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoView.handler.removeMessages(10010);
        videoView.handler.removeMessages(10011);
        // playing is not cleared here, so onStopTrackingTouch knows to start the video again.
        if (videoView.playing) {
            videoView.videoView.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.handler.sendEmptyMessage(10010);
        videoView.handler.sendEmptyMessageDelayed(10011, 3000);
        if (videoView.playing) {
            videoView.videoView.start();
        }
    }

    ProgressSeekListener(CustomPLVideoView pLVideoView) {
        videoView = pLVideoView;
    }
}
