/*
 * Turns a click on another view into a click on the holder's own view, so that view's click
 * listener runs as if the row itself had been tapped.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards the click to the holder's view.
 */
@NBSInstrumented
class ButtonClickDelegate implements View.OnClickListener {

    final CommentAdapter.CommentViewHolder holder;

    ButtonClickDelegate(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // performClick runs whatever listener holder.view carries; the clicked view v is not used.
        holder.view.performClick();
        NBSActionInstrumentation.onClickEventExit();
    }

}
