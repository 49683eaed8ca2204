/*
 * Once the player is prepared, configures the view. It picks aspect mode 2 for tall video, reports
 * info, resets the time label, sizes the seek bar to the duration, places it at startPoint and
 * applies autoPlay.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import com.pili.pldroid.player.PLOnPreparedListener;

class PreparedListener implements PLOnPreparedListener {

    final CustomPLVideoView videoView;

    @Override
    public void onPrepared(int preparedTime) {
        // frameIndex and frameCount hold the width and height from VideoSizeListener. For example,
        // 720 by 1280 gives 1280 > 1080, so the mode is set.
        if (((double) videoView.frameCount) > ((double) videoView.frameIndex) * 1.5d) {
            videoView.videoView.setDisplayAspectRatio(2);
        }
        if (videoView.infoListener != null) {
            videoView.infoListener.onVideoInfo(videoView.videoView);
        }
        videoView.durationView.setText(CustomPLVideoView.formatTime(0));
        videoView.playing = videoView.autoPlay;
        // Duration is a long, cast to int for the seek bar maximum.
        videoView.seekBar.setMax((int) videoView.videoView.getDuration());
        videoView.seekBar.setProgress(videoView.startPoint);
        videoView.togglePlayback();
    }

    PreparedListener(CustomPLVideoView customPLVideoView) {
        videoView = customPLVideoView;
    }
}
