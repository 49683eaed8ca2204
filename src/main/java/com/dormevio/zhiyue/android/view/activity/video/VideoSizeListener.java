/*
 * Stores each new video size on the view, width into frameIndex and height into frameCount, for
 * PreparedListener's tall-video check.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

class VideoSizeListener implements PLOnVideoSizeChangedListener {

    final CustomPLVideoView videoView;

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoView.frameIndex = width;
        videoView.frameCount = height;
    }

    VideoSizeListener(CustomPLVideoView pLVideoView) {
        videoView = pLVideoView;
    }
}
