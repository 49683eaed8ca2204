/*
 * Stand-in for BGABaseAdapter's BGAViewHolderHelper: finds (and keeps) the views of one row and
 * sets their texts and colours.
 */
package cn.bingoogolapple.baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BGAViewHolderHelper implements View.OnClickListener {
    private final BGARecyclerViewAdapter<?> adapter;
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private int position;

    public BGAViewHolderHelper(BGARecyclerViewAdapter<?> adapter, View convertView) {
        this.adapter = adapter;
        this.convertView = convertView;
    }

    void setPosition(int position) {
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public BGAViewHolderHelper setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }

    /** A tap on this child view goes to the adapter's item child click listener. */
    public void setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemChildClickListener != null) {
            adapter.onItemChildClickListener.onItemChildClick(adapter.mRecyclerView, v, position);
        }
    }
}
