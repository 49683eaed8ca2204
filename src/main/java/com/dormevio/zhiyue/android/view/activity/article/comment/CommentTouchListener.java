package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Notifies the adapter's listener when a touch starts, without consuming the event.
 */
class CommentTouchListener implements View.OnTouchListener {

    final CommentAdapter owner;

    CommentTouchListener(CommentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press is reported; move and up events pass through with no callback,
        // and a null listener is simply skipped.
        if (event.getAction() == MotionEvent.ACTION_DOWN && owner.listener != null) {
            owner.listener.onTouchDown();
        }
        // Returning false leaves the event unconsumed, so the view's own click and scroll handling
        // still runs after the down notice.
        return false;
    }

}
