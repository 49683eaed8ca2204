/*
 * Passes the raw screen Y of every touch to the owner's host activity when it is one of three
 * known types, letting the event continue.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.MotionEvent;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

class ScrollTouchListener implements View.OnTouchListener {

    final ArticleRenderer owner;

    ScrollTouchListener(ArticleRenderer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reads owner.context at touch time instead of a context given at construction; the value
        // is truncated to whole pixels.
        int y = (int) event.getRawY();
        if (owner.context instanceof FixNavActivity) {
            ((FixNavActivity) owner.context).setTouchY(y);
        } else if (owner.context instanceof TopicMainActivity) {
            ((TopicMainActivity) owner.context).setTouchY(y);
        } else if (owner.context instanceof TopicListActivity) {
            ((TopicListActivity) owner.context).setTouchY(y);
        }
        // false never consumes the touch, so scrolling and clicks on the view still proceed.
        return false;
    }
}
