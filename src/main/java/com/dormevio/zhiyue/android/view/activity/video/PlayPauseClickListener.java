/*
 * Toggles playback by flipping the view's playing flag and then calling togglePlayback.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlayPauseClickListener implements View.OnClickListener {

    final CustomPLVideoView videoView;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The flag is flipped before togglePlayback, the same order the info and prepared
        // listeners use, so togglePlayback runs after the new value is in place.
        videoView.playing = !videoView.playing;
        videoView.togglePlayback();
        NBSActionInstrumentation.onClickEventExit();
    }

    PlayPauseClickListener(CustomPLVideoView customPLVideoView) {
        videoView = customPLVideoView;
    }
}
