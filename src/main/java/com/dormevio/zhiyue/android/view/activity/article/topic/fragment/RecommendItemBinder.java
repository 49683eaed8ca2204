/*
 * Fills one recommended-topic row from its bean, using the views cached in the row's
 * TopicItemHolder tag. It then gives the row a new click listener that carries the bean and its
 * feed position, so a tap opens that topic.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.view.View;

import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

/**
 * Fills a recommended topic's row and makes a tap open the topic.
 */
class RecommendItemBinder implements ListAdapter.ItemBinder<TopicListBean> {
    final RecommendTopicFragment fragment;

    RecommendItemBinder(RecommendTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bind(View view, TopicListBean data, ListAdapter.FeedPosition itemPosition) {
        RecommendTopicFragment.TopicItemHolder itemHolder = (RecommendTopicFragment.TopicItemHolder) view.getTag();
        // A row with no holder tag, or a null bean, is left as it was, including any click
        // listener it already had.
        if (itemHolder == null || data == null) {
            return;
        }
        ImageLoaderHolder.getInstance().display(data.getImageId(), itemHolder.avatar);
        itemHolder.title.setText(data.getTitle());
        itemHolder.desc.setText(data.getContent());
        // A count of 12 shows as "12人参与"; the dynamic count below gets its own suffix the same
        // way.
        itemHolder.joinCount.setText(data.getActionCount() + "人参与");
        itemHolder.dynamicCount.setText(data.getDynamicCount() + "条动态");
        // A new listener is set on every bind, because a recycled row must not keep the previous
        // bean.
        view.setOnClickListener(new RecommendItemClickListener(this, data, itemPosition));
    }
}
