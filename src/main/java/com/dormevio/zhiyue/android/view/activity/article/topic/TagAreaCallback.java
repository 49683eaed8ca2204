/*
 * Switches the topic list to a new area type when a header tab changes. It resets the cursor to
 * "0" and clears inform, then runs a refreshing load from the start.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.utils.StringUtils;

class TagAreaCallback implements TopicHeadView.AreaTypeListener {

    final TopicListActivity activity;

    TagAreaCallback(TopicListActivity topicListActivity) {
        activity = topicListActivity;
    }

    @Override
    public void onAreaTypeChanged(String areaType) {
        // A blank area type is ignored and the current list stays as it is.
        if (StringUtils.isNotBlank(areaType)) {
            activity.areaType = areaType;
            activity.nextCursor = "0";
            activity.inform = "";
            activity.loadFeeds(true);
        }
    }
}
