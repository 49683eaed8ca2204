/*
 * A touch listener set on both the input and panel views. It returns true for every event, so
 * those touches are consumed and not passed on.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
    final CommentInputViewController controller;

    TouchConsumer(CommentInputViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
