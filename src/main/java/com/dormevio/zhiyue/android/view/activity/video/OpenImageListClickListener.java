/*
 * Opens the image viewer from the item's activity on the whole list, always starting at the first
 * image. It is the same call as OpenImageAtIndexClickListener with index 0.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class OpenImageListClickListener implements View.OnClickListener {

    final VideoAdapter.ItemHolder owner;
    /**
     * Held by reference, so later changes to the list show in the viewer when clicked.
     */
    final List items;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ImgViewerIntents.startImages(owner.outer.activity, items, 0, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }

    OpenImageListClickListener(VideoAdapter.ItemHolder holder, List list) {
        owner = holder;
        items = list;
    }
}
