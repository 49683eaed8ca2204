package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a list over a ListView. A row is made from its item's layout once, with a holder
 * that keeps its views (createViewHolder, kept in the row's tag), and the binder fills the row for
 * the item at each position.
 * <p>
 * Subclasses make their holders under one of the names that the lists use: createViewHolder(View,
 * int), createViewHolder(View) or createHolder(View); each name hands on to the next.
 */
public class ListAdapter<T> extends BaseAdapter {

    /**
     * The views of one row.
     */
    public static class FeedItemHolder {
        public View itemView;
        /**
         * The layout the row was inflated from. getView compares it to decide whether a recycled
         * row can be reused.
         */
        int layoutId;
    }

    /**
     * Fills a row (its holder is the view's tag) for an item.
     */
    public interface ItemBinder<T> {
        void bind(View view, T item, FeedPosition position);
    }

    /**
     * Where a bound item stands in the list.
     */
    public static class FeedPosition {
        private final int position;

        public FeedPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    protected final Activity activity;
    protected final int layoutId;
    protected final ListView listView;
    protected final ItemBinder<T> binder;
    /**
     * The adapter owns this list. setData and appendData copy the items in, so later changes to
     * the caller's list do not show.
     */
    protected final List<T> data = new ArrayList<T>();

    public ListAdapter(Activity activity, int layoutId, View headerView, View footerView, ListView listView,
                       ItemBinder<T> binder) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.listView = listView;
        this.binder = binder;
        if (listView != null) {
            if (headerView != null) {
                listView.addHeaderView(headerView);
            }
            if (footerView != null) {
                listView.addFooterView(footerView);
            }
            // Headers and footers go in before the adapter is set, because older platform versions
            // reject addHeaderView after setAdapter.
            listView.setAdapter(this);
        }
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Shows these items in place of the ones shown.
     */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a page of items after the ones shown.
     */
    public void appendData(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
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
        // An id names a position, not an item, so after setData another item can stand under the
        // same id.
        return position;
    }

    /**
     * The layout of an item's row; all rows have the adapter's layout unless a subclass chooses.
     */
    protected int getItemLayout(Object item) {
        return layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layout = getItemLayout(item);
        // A recycled row is reused only when it was made from the same layout.
        if (convertView == null || !(convertView.getTag() instanceof FeedItemHolder)
                || ((FeedItemHolder) convertView.getTag()).layoutId != layout) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
            FeedItemHolder holder = createViewHolder(convertView, layout);
            // The holder always gets its row and layout here, whichever subclass made it.
            // createViewHolder must not return null.
            holder.itemView = convertView;
            holder.layoutId = layout;
            convertView.setTag(holder);
        }
        if (binder != null) {
            // The position is the adapter's own, which counts no header views.
            binder.bind(convertView, item, new FeedPosition(position));
        }
        return convertView;
    }

    /**
     * The holder of a new row made from the layout (type).
     */
    public FeedItemHolder createViewHolder(View view, int type) {
        // The type is the layout id, and this default drops it before handing on.
        return createViewHolder(view);
    }

    public FeedItemHolder createViewHolder(View view) {
        return createHolder(view);
    }

    public FeedItemHolder createHolder(View view) {
        return new FeedItemHolder();
    }
}
