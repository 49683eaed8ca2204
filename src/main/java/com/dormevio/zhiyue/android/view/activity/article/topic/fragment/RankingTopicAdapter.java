/*
 * Feed list adapter for the ranking list that adds only view holder creation. createHolder builds
 * a RankingItemHolder and looks up the same row views as the attention list, plus the type icon
 * view. RankingItemBinder later reads the holder back from the row's tag and fills it. The
 * fragment reference is kept because the holder is an inner class of the fragment.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

class RankingTopicAdapter extends FeedListAdapter<TopicListBean> {

    final RankingTopicFragment fragment;
    public RankingTopicAdapter(RankingTopicFragment fragment, Activity activity, int layoutId, LoadMoreListView listView, View emptyView, ItemBinder<TopicListBean> binder, FeedListListener listener) {
        super(activity, layoutId, listView, emptyView, binder, listener);
        this.fragment = fragment;
    }

    @Override
    public FeedItemHolder createHolder(View view) {
        // The holder is an inner class of the fragment, so it has to be created through the
        // fragment instance.
        RankingTopicFragment.RankingItemHolder holder = fragment.new RankingItemHolder();
        holder.avatar = (RoundImageView) view.findViewById(R.id.riv_ifa_portrait);
        holder.title = (TextView) view.findViewById(R.id.tv_fain_subject_title);
        holder.desc = (TextView) view.findViewById(R.id.tv_ifa_desc);
        holder.joinCount = (TextView) view.findViewById(R.id.tv_ifa_join);
        holder.dynamicCount = (TextView) view.findViewById(R.id.tv_ifa_dynamic);
        holder.titleLayout = (LinearLayout) view.findViewById(R.id.tv_ifa_title);
        // The icon view is used only here, so it shows or hides the bean's type icon per row.
        holder.iconView = (ImageView) view.findViewById(R.id.iv_fain_subject_icon);
        return holder;
    }
}
