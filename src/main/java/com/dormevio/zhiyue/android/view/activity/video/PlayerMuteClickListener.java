/*
 * Flips the mute state of the custom player view on click by passing the negation of its current
 * mute field to setMute.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlayerMuteClickListener implements View.OnClickListener {

    final CustomPLVideoView videoView;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each click inverts the current value, so two clicks restore the original mute state.
        videoView.setMute(!videoView.mute);
        NBSActionInstrumentation.onClickEventExit();
    }

    PlayerMuteClickListener(CustomPLVideoView pLVideoView) {
        videoView = pLVideoView;
    }
}
