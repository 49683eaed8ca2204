/*
 * Builds the row holders for FragmentNeibour's list; filling them is left to the ItemBinder passed
 * in, such as NeibourItemListener.
 */
package com.dormevio.zhiyue.android.view.activity.region;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

/**
 * The neighbours (followed or following): a row each, its views kept in a NeibourViewHolder.
 */
class NeibourListAdapter extends ListAdapter<Object> {
    final FragmentNeibour fragment;

    /**
     * All arguments but fragment go straight to ListAdapter; fragment is kept to create the inner
     * NeibourViewHolder.
     */
    NeibourListAdapter(FragmentNeibour fragment, Activity activity, int layoutId, View headerView, View footerView,
                       ListView listView, ItemBinder<Object> binder) {
        super(activity, layoutId, headerView, footerView, listView, binder);
        this.fragment = fragment;
    }

    @Override
    public FeedItemHolder createViewHolder(View view) {
        // NeibourViewHolder is an inner class of FragmentNeibour, so it has to be created through
        // this fragment instance.
        FragmentNeibour.NeibourViewHolder holder = fragment.new NeibourViewHolder();
        // Each id must exist in the row layout passed as layoutId; findViewById returns null for a
        // missing one, leaving that field null.
        holder.avatar = (RoundImageView) view.findViewById(R.id.riv_ina_avatar);
        holder.tvName = (TextView) view.findViewById(R.id.tv_ina_name);
        holder.tvTitle = (TextView) view.findViewById(R.id.tv_ina_title);
        holder.tvSubtitle = (TextView) view.findViewById(R.id.tv_ina_subtitle);
        holder.tvDate = (TextView) view.findViewById(R.id.tv_ina_date);
        holder.tvCount = (TextView) view.findViewById(R.id.tv_ina_count);
        return holder;
    }
}
