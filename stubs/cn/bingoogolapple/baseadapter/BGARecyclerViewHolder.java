/*
 * Stand-in for BGABaseAdapter's BGARecyclerViewHolder: a row of a BGARecyclerViewAdapter, which
 * reports a tap on the row to the adapter's item click listener.
 */
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BGARecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final BGARecyclerViewAdapter<?> adapter;
    private final BGAViewHolderHelper viewHolderHelper;

    public BGARecyclerViewHolder(BGARecyclerViewAdapter<?> adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        viewHolderHelper = new BGAViewHolderHelper(adapter, itemView);
        itemView.setOnClickListener(this);
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return viewHolderHelper;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onRVItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.onRVItemClickListener.onRVItemClick(adapter.mRecyclerView, v, getAdapterPosition());
        }
    }
}
