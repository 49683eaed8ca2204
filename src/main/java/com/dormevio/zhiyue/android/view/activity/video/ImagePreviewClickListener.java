/*
 * Opens the image viewer on a comment's image list, starting at the tapped image.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ImagePreviewClickListener implements View.OnClickListener {
    final CommentListController.ImageAdapter holder;
    /**
     * This is an index into the adapter's imageUrls, fixed when the row was bound. For example, 2
     * opens the viewer on the third URL.
     */
    final int position;

    ImagePreviewClickListener(CommentListController.ImageAdapter viewHolder, int i) {
        this.holder = viewHolder;
        this.position = i;
    }

    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        ImgViewerIntents.startImages(this.holder.owner.activity, this.holder.imageUrls, this.position, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
