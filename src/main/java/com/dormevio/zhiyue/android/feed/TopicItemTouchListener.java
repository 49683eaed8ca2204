/*
 * Records the raw screen Y of each touch on a topic item's comment button in the hosting activity,
 * for three known activity types; for any other host it does nothing.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

class TopicItemTouchListener implements View.OnTouchListener {
    final TopicItemView topicItem;
    final Context context;

    TopicItemTouchListener(TopicItemView topicItem, Context context) {
        this.topicItem = topicItem;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int y = (int) event.getRawY();
        if (this.context instanceof FixNavActivity) {
            ((FixNavActivity) this.context).setTouchRawY(y);
        } else if (this.context instanceof TopicMainActivity) {
            ((TopicMainActivity) this.context).setTouchRawY(y);
        } else if (this.context instanceof TopicListActivity) {
            ((TopicListActivity) this.context).setTouchRawY(y);
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires
        // after the Y position is stored.
        return false;
    }
}
