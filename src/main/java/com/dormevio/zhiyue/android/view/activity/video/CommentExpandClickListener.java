/*
 * Turns a click on one view of a comment row into a click on that row's idc_container view. Both
 * views then share whatever handler the container has.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CommentExpandClickListener implements View.OnClickListener {
    final CommentListController.CommentAdapter holder;
    final cn.bingoogolapple.baseadapter.BGAViewHolderHelper viewHolder;

    CommentExpandClickListener(CommentListController.CommentAdapter viewHolder, cn.bingoogolapple.baseadapter.BGAViewHolderHelper bGAViewHolderHelper) {
        this.holder = viewHolder;
        this.viewHolder = bGAViewHolderHelper;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // performClick runs the container's own click listener synchronously, inside this
        // handler's instrumentation bracket.
        this.viewHolder.getView(R.id.idc_container).performClick();
        NBSActionInstrumentation.onClickEventExit();
    }
}
