/*
 * Base adapter for the search screens' lists. It keeps items in its own list, inflates rows from a
 * single layout id or reuses recycled rows, and calls the subclass's bind for each row. setData
 * replaces the items, appendData adds to them and clear empties them; each change notifies the
 * list view.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screens' lists: items shown in rows of one layout; a subclass binds an item to its
 * row.
 */
abstract class SearchListAdapter<T> extends BaseAdapter {

    final LayoutInflater inflater;
    final int layoutId;
    /**
     * getData returns this list itself, so changes made through it are not shown until the list is
     * notified.
     */
    final List<T> data = new ArrayList<T>();

    SearchListAdapter(Context context, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    void setData(List<T> items) {
        // Copying first lets setData(getData()) work: without the copy, clearing data would also
        // empty the argument before it is appended.
        List<T> copy = new ArrayList<T>(items);
        data.clear();
        appendData(copy);
    }

    void appendData(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous item's values, so bind must set every view it
        // uses.
        View row = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
        bind(row, position, getItem(position));
        return row;
    }

    abstract void bind(View row, int position, T item);
}
