/*
 * Forwards a click to the video view's controller listener, if one is set, wrapped in click
 * instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ActionClickListener implements View.OnClickListener {

    final CustomPLVideoView videoView;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The listener field is read at click time, so a listener set or cleared after
        // construction still takes effect.
        if (videoView.controllerListener != null) {
            videoView.controllerListener.onControllerAction();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    ActionClickListener(CustomPLVideoView customPLVideoView) {
        videoView = customPLVideoView;
    }
}
