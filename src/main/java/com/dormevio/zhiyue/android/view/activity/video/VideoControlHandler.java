/*
 * Dispatches the two control messages that ProgressSeekListener posts and cancels to the custom
 * player view; any other message code is ignored after the base Handler call.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.os.Handler;
import android.os.Message;

class VideoControlHandler extends Handler {

    final CustomPLVideoView videoView;

    // 10010 refreshes the progress, 10011 hides the controls
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 10010) {
            videoView.updateProgress();
        } else if (message.what == 10011) {
            videoView.hide();
        }
    }

    VideoControlHandler(CustomPLVideoView pLVideoView) {
        videoView = pLVideoView;
    }
}
