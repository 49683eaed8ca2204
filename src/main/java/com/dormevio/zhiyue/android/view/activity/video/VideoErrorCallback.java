package com.dormevio.zhiyue.android.view.activity.video;

import com.dormevio.zhiyue.android.utils.DelayedTask;
import com.dormevio.zhiyue.android.utils.ToastUtils;

/**
 * After a playback error the feed's player goes back to its start button, with a word why.
 */
class VideoErrorCallback implements DelayedTask.Callback {
    final ErrorListener listener;

    VideoErrorCallback(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDelayed() {
        // listener.videoView must still be set when this runs, since both the release and the
        // toast's context come from it.
        listener.videoView.release();
        ToastUtils.showMessage(listener.videoView.getContext(), "视频播放失败");
    }
}
