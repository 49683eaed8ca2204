/*
 * Binds one mixed feed item in the topic list. It fills in topic context and cached follow states
 * on the item, then hands binding to a new FeedActionHandler. The fragment acts as both listeners
 * and owns the shared action handler, which the first bind creates.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.CommentItemRenderer;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

 class TopicFeedItemRenderer extends CommentItemRenderer<MixFeedItemBvo> {
    final TopicListController fragment;

    TopicFeedItemRenderer(TopicListController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindItem(View convertView, final MixFeedItemBvo item, final ListAdapter.FeedPosition position) {
        if (item != null) {
            // getType must not be null. Subject articles also need a subject, which receives the
            // fragment's clip and sort.
            if (item.getType().equals("subjectArticle")) {
                item.getSubject().setClipId(fragment.clipId);
                item.getSubject().setSort(fragment.sort);
            }
            item.setShowComment(true);
            int index = 0;
            // Created lazily on the first bind in topic mode, then reused by every later bind.
            if (fragment.actionHandler == null) {
                fragment.actionHandler = new FeedActionHandler.ActionHandler();
                fragment.actionHandler.setTopicMode(true);
            }
            if (fragment.fromDing) {
                item.isFromDing = true;
            } else
                item.isFromDing = false;
            // Without a feed position, the item is stored with position 0.
            if (position != null) {
                index = position.getPosition();
            }
            item.setPostion(index);
            item.setFrom("hot");
            if(item.getSubject() != null){
                ArticleBvo articleBvo = item.getSubject().getArticleBvo();
                if(articleBvo != null && articleBvo.getCreator() != null) {
                    String userId = articleBvo.getCreator().getUserId();
                    String status = fragment.followStates.get(userId);
                    // followStates maps a user id to a numeric string. A value of "1" for the
                    // creator sets following to 1. A blank entry keeps the item's own value, and
                    // non-numeric text throws.
                    if (StringUtils.isNotBlank(status)) {
                        articleBvo.getCreator().setFollowing(Integer.parseInt(status));
                    }
                }
            }
            FeedActionHandler feedActionHandler = new FeedActionHandler(fragment.activity);
            feedActionHandler.setListeners(convertView, fragment, fragment).bind(convertView, item, position, fragment.actionHandler);
        }
    }
}
