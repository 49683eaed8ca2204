/*
 * Handles a tap on one thumbnail in the share image picker. It hides the picker, shows hideView
 * again, displays the chosen image in the owner's imageView and records its id as the activity's
 * selectedImageId. Together these steps reverse the visibility changes made by
 * ShareImageClickListener.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShareImageItemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        owner.activity.imageSelector.setVisibility(View.INVISIBLE);
        owner.hideView.setVisibility(View.VISIBLE);
        owner.activity.displayImage(owner.imageView, imageId);
        owner.activity.selectedImageId = imageId;
        NBSActionInstrumentation.onClickEventExit();
    }

    private final ShareImageClickListener owner;
    private final String imageId;

    ShareImageItemClickListener(ShareImageClickListener owner, String imageId) {
        this.owner = owner;
        this.imageId = imageId;
    }
}
