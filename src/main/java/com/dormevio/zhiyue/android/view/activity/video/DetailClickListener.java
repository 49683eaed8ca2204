/*
 * On click, marks the video view's article stamp with detail "video" and submits it to
 * EventTracker, and does nothing when no stamp is set.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.utils.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DetailClickListener implements View.OnClickListener {

    final CustomVideoView videoView;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (videoView.articleStamp != null) {
            // The detail field is written on the shared stamp object, so it stays "video" on that
            // stamp after the task runs.
            videoView.articleStamp.detail = "video";
            EventTracker.runTask(videoView.articleStamp);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    DetailClickListener(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }
}
