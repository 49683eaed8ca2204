/*
 * Records the raw screen Y of each touch on the host activity when that activity is one of the
 * three types that accept it, and never consumes the touch.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

class ContextTouchListener implements View.OnTouchListener {

    final Context context;

    final ArticleRenderer owner;

    ContextTouchListener(ArticleRenderer owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getRawY is measured on the screen, so the stored Y does not depend on where the touched
        // view sits; the cast truncates, e.g. 412.8 becomes 412.
        int y = (int) event.getRawY();
        if (context instanceof FixNavActivity) {
            ((FixNavActivity) context).setTouchY(y);
        } else if (context instanceof TopicMainActivity) {
            ((TopicMainActivity) context).setTouchY(y);
        } else if (context instanceof TopicListActivity) {
            ((TopicListActivity) context).setTouchY(y);
        }
        // Returning false leaves the event to the view's other handlers, such as its click
        // listener.
        return false;
    }
}
