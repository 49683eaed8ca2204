/*
 * Launches the image viewer over a list captured when the listener is built, opened at the stored
 * position, so several views that share one list can each open it at their own image.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Opens the image browser for the given images at the given position.
 */
@NBSInstrumented
class ImageListClickListener implements View.OnClickListener {

    final CommentAdapter.CommentViewHolder holder;

    final List images;

    final int position;

    ImageListClickListener(CommentAdapter.CommentViewHolder holder, List images, int position) {
        this.holder = holder;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the holder's activity is read at click time; the images and position are fixed when
        // the listener is created.
        ImgViewerIntents.startImages(holder.adapter.activity, images, position, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }

}
