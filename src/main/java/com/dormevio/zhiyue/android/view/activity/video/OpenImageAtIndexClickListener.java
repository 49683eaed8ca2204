/*
 * Opens the image viewer from the item's activity on a list of images, starting at the index fixed
 * when the listener was built.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class OpenImageAtIndexClickListener implements View.OnClickListener {

    final VideoAdapter.ItemHolder owner;
    /**
     * Kept by reference, so the viewer receives the list's contents as they are at click time.
     */
    final List items;
    final int position;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ImgViewerIntents.startImages(owner.outer.activity, items, position, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }

    OpenImageAtIndexClickListener(VideoAdapter.ItemHolder holder, List list, int index) {
        owner = holder;
        items = list;
        position = index;
    }
}
