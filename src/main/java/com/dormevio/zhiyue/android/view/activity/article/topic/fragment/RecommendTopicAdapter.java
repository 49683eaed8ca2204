/*
 * Builds the paging list adapter for recommended topics and creates each row's view holder. The
 * avatar, title, description and both count views are looked up once per row view.
 * RecommendItemBinder then casts the row's tag to this holder type and fills these fields on every
 * bind.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

/**
 * Adapter for recommended topics; holders are inner instances of the fragment.
 */
class RecommendTopicAdapter extends FeedListAdapter<TopicListBean> {
    final RecommendTopicFragment fragment;

    RecommendTopicAdapter(RecommendTopicFragment fragment, Activity activity, int layoutId, LoadMoreListView listView,
                          View emptyView, ItemBinder<TopicListBean> binder, FeedListListener listener) {
        super(activity, layoutId, listView, emptyView, binder, listener);
        this.fragment = fragment;
    }

    @Override
    public FeedItemHolder createHolder(View view) {
        RecommendTopicFragment.TopicItemHolder holder = fragment.new TopicItemHolder();
        holder.avatar = (RoundImageView) view.findViewById(R.id.riv_ifa_portrait);
        holder.title = (TextView) view.findViewById(R.id.tv_fain_subject_title);
        holder.desc = (TextView) view.findViewById(R.id.tv_ifa_desc);
        holder.joinCount = (TextView) view.findViewById(R.id.tv_ifa_join);
        holder.dynamicCount = (TextView) view.findViewById(R.id.tv_ifa_dynamic);
        // The tv_ifa_title view is made visible once, when the holder is created, and is not
        // stored in the holder, so binding never changes it.
        view.findViewById(R.id.tv_ifa_title).setVisibility(View.VISIBLE);
        return holder;
    }
}
