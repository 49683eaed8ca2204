/*
 * Locks the preview activity to portrait when video info arrives and the video view is tall. The
 * check uses the view's own width and height; for example, a 720 by 1200 view passes, since 1200
 * exceeds 1080. Otherwise the orientation is left as it is.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.pm.ActivityInfo;

import com.pili.pldroid.player.widget.PLVideoView;

class VideoSizeOrientationListener implements CustomPLVideoView.InfoListener {
    final VideoPreviewActivity activity;

    VideoSizeOrientationListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoInfo(PLVideoView plVideoView) {
        int width = plVideoView.getWidth();
        int height = plVideoView.getHeight();
        if (height > width * 1.5) {//当高度超过宽度的1.5倍时，使用竖屏模式
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
