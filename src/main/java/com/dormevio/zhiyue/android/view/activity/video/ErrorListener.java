/*
 * Reacts to a player error by scheduling VideoErrorCallback through a DelayedTask with zero delay;
 * the error code is not passed on.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import com.dormevio.zhiyue.android.utils.DelayedTask;

import cn.jzvd.JZVideoPlayer;

class ErrorListener implements JZVideoPlayer.OnErrorListener {

    final CustomVideoView videoView;

    @Override
    public void onError(int errorCode) {
        new DelayedTask(new VideoErrorCallback(this), 0L).execute();
    }

    ErrorListener(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }
}
