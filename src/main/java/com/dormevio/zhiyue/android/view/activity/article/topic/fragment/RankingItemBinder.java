/*
 * Fills one ranking row from a TopicListBean with the avatar, an optional type icon, the title,
 * the description and the join and dynamic counts. It then attaches a RankingItemClickListener for
 * that bean and position.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.view.View;

import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

class RankingItemBinder implements ListAdapter.ItemBinder<TopicListBean> {

    final RankingTopicFragment fragment;
    RankingItemBinder(RankingTopicFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void bind(View view, TopicListBean data, final ListAdapter.FeedPosition itemPosition) {
        RankingTopicFragment.RankingItemHolder itemHolder = (RankingTopicFragment.RankingItemHolder) view.getTag();
        // A row without a holder or without data is left untouched and gets no click listener.
        if (itemHolder == null || data == null) {
            return;
        }

        ImageLoaderHolder.getInstance().display(data.getImageId(), itemHolder.avatar);
        itemHolder.titleLayout.setVisibility(View.VISIBLE);
        // The icon is shown only for a non-blank type icon id and hidden otherwise, so a row bound
        // earlier with an icon does not keep it.
        if (StringUtils.isNotBlank(data.getTypeIconId())) {
            ImageLoaderHolder.getInstance().displayIcon(data.getTypeIconId(), itemHolder.iconView);
            itemHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iconView.setVisibility(View.GONE);
        }
        itemHolder.title.setText(data.getTitle());
        itemHolder.desc.setText(data.getContent());
        // Counts get a suffix, e.g. 12 is shown as "12人参与" and 3 as "3条动态".
        itemHolder.joinCount.setText(data.getActionCount() + "人参与");
        itemHolder.dynamicCount.setText(data.getDynamicCount() + "条动态");

        // Rebuilt on each bind so the click matches the bean and position shown.
        view.setOnClickListener(new RankingItemClickListener(this, data, itemPosition));
    }
}
