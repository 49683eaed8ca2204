/*
 * Stand-in for BGABaseAdapter's BGARecyclerViewAdapter (a RecyclerView adapter library that no
 * registry serves, as the app's patched build calls it): one item layout, a list of models, and
 * fillData() to bind each row.
 */
package cn.bingoogolapple.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewHolder> {
    protected final int mItemLayoutId;
    protected final Context mContext;
    protected final RecyclerView mRecyclerView;
    protected List<M> mData = new ArrayList<>();
    BGAOnRVItemClickListener onRVItemClickListener;
    BGAOnItemChildClickListener onItemChildClickListener;

    public BGARecyclerViewAdapter(RecyclerView recyclerView, int itemLayoutId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mItemLayoutId = itemLayoutId;
    }

    /** A subclass may build its own holder here; null inflates the item layout. */
    protected BGARecyclerViewHolder onCreateCustomViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /** Called once for each new holder, to register the child views whose clicks are reported. */
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BGARecyclerViewHolder holder = onCreateCustomViewHolder(parent, viewType);
        if (holder == null) {
            holder = new BGARecyclerViewHolder(this,
                    LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
        }
        setItemChildListener(holder.getViewHolderHelper(), viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BGARecyclerViewHolder holder, int position) {
        holder.getViewHolderHelper().setPosition(position);
        fillData(holder.getViewHolderHelper(), position, position < mData.size() ? mData.get(position) : null);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public M getItem(int position) {
        return mData.get(position);
    }

    public void setData(List<M> data) {
        mData = data == null ? new ArrayList<M>() : data;
        notifyDataSetChanged();
    }

    public List<M> getData() {
        return mData;
    }

    /** Appends the items (none when null). */
    public void addMoreData(List<M> data) {
        if (data != null && !data.isEmpty()) {
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void addFirstItem(M item) {
        mData.add(0, item);
        notifyItemInserted(0);
    }

    public void setOnRVItemClickListener(BGAOnRVItemClickListener listener) {
        onRVItemClickListener = listener;
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }
}
