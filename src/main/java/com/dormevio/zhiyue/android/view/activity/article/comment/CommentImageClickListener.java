/*
 * Launches the image viewer over all of an image holder's URLs, opened at the index this listener
 * was built with, so each thumbnail needs its own listener that carries its position.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Opens the image browser for the holder's images at the clicked position.
 */
@NBSInstrumented
class CommentImageClickListener implements View.OnClickListener {

    final CommentAdapter.ImageHolder holder;

    final int position;

    CommentImageClickListener(CommentAdapter.ImageHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // holder.imageUrls is read when the click happens, so the viewer gets the holder's list as
        // it is at that moment.
        ImgViewerIntents.startImages(holder.adapter.activity, holder.imageUrls, position, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }

}
