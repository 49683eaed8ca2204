/*
 * Lets a child view stand in for the whole row: its clicks are passed on to the holder's view,
 * whose own listener then runs.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards the click to the holder's view.
 */
@NBSInstrumented
class ViewClickDelegate implements View.OnClickListener {

    final CommentAdapter.CommentViewHolder holder;

    ViewClickDelegate(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // performClick triggers holder.view's listener; the view v that was actually clicked is
        // ignored.
        holder.view.performClick();
        NBSActionInstrumentation.onClickEventExit();
    }

}
