package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.MotionEvent;
import android.view.View;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

/**
 * A touch on the list leaves an open reply: the reply bar hides and the publish entry comes back.
 */
class ListTouchListener implements LoadMoreListView.TouchListener {
    final TopicListActivity activity;

    ListTouchListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only the down of a gesture closes the reply, and only while the reply bar is visible.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && activity.inputController.getVisibility() == View.VISIBLE) {
            activity.onBack();
        }
        // Always false: the touch is never claimed here.
        return false;
    }
}
