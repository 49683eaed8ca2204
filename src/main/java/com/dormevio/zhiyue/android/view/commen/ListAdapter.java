package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown in rows of one layout: a row keeps its holder (createHolder) as its tag,
 * and the binder fills it with the item.
 */
public class ListAdapter<T> extends BaseAdapter {

    /**
     * What a row holds of its views.
     */
    public static class FeedItemHolder {
    }

    public interface FeedPosition {
        int getPosition();
    }

    public interface ItemBinder<T> {
        void bind(View view, T item, FeedPosition position);
    }

    protected final Activity activity;
    final int resId;
    final ItemBinder<T> binder;
    protected final List<T> items = new ArrayList<T>();

    /**
     * Shows the rows in the list, between the header and the footer when they are given.
     */
    public ListAdapter(Activity activity, int resId, View headerView, View footerView, ListView listView, ItemBinder<T> binder) {
        this.activity = activity;
        this.resId = resId;
        this.binder = binder;
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        if (footerView != null) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(this);
    }

    public FeedItemHolder createHolder(View itemView) {
        return new FeedItemHolder();
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(resId, parent, false);
            view.setTag(createHolder(view));
        }
        if (binder != null) {
            binder.bind(view, getItem(position), new FeedPosition() {
                @Override
                public int getPosition() {
                    return position;
                }
            });
        }
        return view;
    }
}
