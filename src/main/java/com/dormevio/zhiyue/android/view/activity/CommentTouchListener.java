/*
 * Hides the soft keyboard as soon as the user starts touching the comment list.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.MotionEvent;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class CommentTouchListener implements LoadMoreListView.TouchListener {
    final CommentActivity commentActivity;

    CommentTouchListener(CommentActivity commentactivity) {
        commentActivity = commentactivity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN, so the keyboard is hidden once at the start of each
        // gesture rather than on every move. The method returns false for every action.
        if (motionEvent.getAction() == 0) {
            KeyboardUtils.hideSoftInput(
                    commentActivity.listView,
                    commentActivity.getActivity()
                            .getApplicationContext(), true);
            return false;
        } else {
            return false;
        }
    }
}
