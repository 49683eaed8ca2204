package com.dormevio.zhiyue.android.view.activity.video;

import com.pili.pldroid.player.PLOnPreparedListener;

class PreparedListener implements PLOnPreparedListener {

    final CustomPLVideoView videoView;

    @Override
    public void onPrepared(int preparedTime) {
        // Only frames more than 1.5 times taller than wide switch to ratio mode 2. For example,
        // 720x1280 does, since 1280 > 1080.
        if (((double) videoView.frameCount) > ((double) videoView.frameIndex) * 1.5d) {
            videoView.plVideoView.setDisplayAspectRatio(2);
        }
        if (videoView.preparedCallback != null) {
            videoView.preparedCallback.onVideoPrepared(videoView.plVideoView);
        }
        videoView.currentTimeText.setText(CustomPLVideoView.formatTime(0));
        // autoPlay decides whether togglePlayback starts or stays paused.
        videoView.playing = videoView.autoPlay;
        videoView.seekBar.setMax((int) videoView.plVideoView.getDuration());
        videoView.seekBar.setProgress(videoView.startPoint);
        videoView.togglePlayback();
    }

    PreparedListener(CustomPLVideoView customPLVideoView) {
        videoView = customPLVideoView;
    }
}
