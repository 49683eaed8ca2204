/*
 * Handles a tap on a filled grid cell. It keeps the cell's position and opens the grid's image
 * menu with an ImageDeleteCallback, which removes the image at that position if delete is chosen.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ImageItemClickListener implements View.OnClickListener {
    final ImageUploadGrid.ImageGridAdapter adapter;
    final int position;

    ImageItemClickListener(ImageUploadGrid.ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A fresh callback is made per tap, carrying this listener (for adapter and position) and
        // the tapped view (whose bitmap is recycled on delete).
        adapter.imageUploadGrid.showImageMenu(v, new ImageDeleteCallback(this, v));
        NBSActionInstrumentation.onClickEventExit();
    }
}
