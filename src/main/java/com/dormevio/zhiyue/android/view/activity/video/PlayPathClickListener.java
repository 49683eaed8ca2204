/*
 * Starts a deferred video load on click. The source, seek position and play and controls flags are
 * captured at construction, and the click swaps the thumbnail and play button for the loading bar
 * before passing them to setVideoSource.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlayPathClickListener implements View.OnClickListener {

    final CustomPLVideoView videoView;
    final String path;
    final int seekPosition;
    final boolean startPlaying;
    final boolean showControls;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // An empty or null path makes the click a no-op, leaving the thumbnail and play button
        // showing.
        if (!TextUtils.isEmpty(path)) {
            videoView.loadingBar.setVisibility(View.VISIBLE);
            videoView.playButton.setVisibility(View.GONE);
            videoView.thumbView.setVisibility(View.GONE);
            // Mute is read from the view at click time rather than captured, so a toggle made
            // beforehand carries over.
            videoView.setVideoSource(path, seekPosition, videoView.mute, startPlaying, showControls);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    PlayPathClickListener(CustomPLVideoView customPLVideoView, String videoPath, int position, boolean start, boolean controls) {
        videoView = customPLVideoView;
        path = videoPath;
        seekPosition = position;
        startPlaying = start;
        showControls = controls;
    }
}
