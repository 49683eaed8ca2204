/*
 * Feed adapter for the default subject list, built the same way as the search results adapter: the
 * parent handles loading, paging and binding, and this class supplies a holder whose views are
 * looked up once per row. Because both adapters fill the same holder type, an item binder that
 * casts to that holder can render rows in either list.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

class SubjectListAdapter extends FeedListAdapter {
    final SubjectSearchActivity activity;

    SubjectListAdapter(SubjectSearchActivity activity, Activity context, int resId, LoadMoreListView listView, View emptyView, ListAdapter.ItemBinder binder, FeedListListener listener) {
        super(context, resId, listView, emptyView, binder, listener);
        this.activity = activity;
    }

    @Override
    public ListAdapter.FeedItemHolder createHolder(View convertView) {
        // An inner-class instance of the activity's holder, so it is created through the activity
        // reference.
        SubjectSearchActivity.SearchResultHolder holder = activity.new SearchResultHolder();
        holder.portraitView = (RoundImageView) convertView.findViewById(R.id.riv_ifa_portrait);//头像
        holder.titleText = (TextView) convertView.findViewById(R.id.tv_fain_subject_title);//title
        holder.typeIconView = (ImageView) convertView.findViewById(R.id.iv_fain_subject_icon);//类型图
        holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.tv_ifa_title);//标题
        holder.descText = (TextView) convertView.findViewById(R.id.tv_ifa_desc);//描述
        holder.joinCountText = (TextView) convertView.findViewById(R.id.tv_ifa_join);//参与人数
        holder.dynamicCountText = (TextView) convertView.findViewById(R.id.tv_ifa_dynamic);//动态数
        return holder;
    }
}
