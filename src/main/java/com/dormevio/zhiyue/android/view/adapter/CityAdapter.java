package com.dormevio.zhiyue.android.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGARecyclerViewHolder;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

/**
 * The areas to choose from, one name a row, the selected one marked; footer views follow the rows
 * in the wrapper adapter, which is the one that the list shows.
 */
public class CityAdapter extends BGARecyclerViewAdapter<CityMetaBeanDataItem> {

    private static final int FOOTER_VIEW_TYPE = 1000;

    private final List<View> footerViews = new ArrayList<View>();
    private FooterWrapperAdapter wrapperAdapter;
    private int selectedPosition = -1;

    public CityAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    public void setItemClickListener(BGAOnRVItemClickListener listener) {
        setOnRVItemClickListener(listener);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        footerViews.add(footerView);
        getWrapperAdapter().notifyDataSetChanged();
    }

    public RecyclerView.Adapter getWrapperAdapter() {
        if (wrapperAdapter == null) {
            wrapperAdapter = new FooterWrapperAdapter();
            registerAdapterDataObserver(new WrappedDataObserver(wrapperAdapter));
        }
        return wrapperAdapter;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CityMetaBeanDataItem model) {
        boolean selected = position == selectedPosition;
        helper.setText(R.id.tv_tc_city, model.getName());
        helper.setTextColor(R.id.tv_tc_city, selected ? Color.parseColor("#FF1F6EFF") : Color.parseColor("#FF333333"));
        helper.getView(R.id.tv_tc_city).setSelected(selected);
    }

    class FooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return CityAdapter.this.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int rows = CityAdapter.this.getItemCount();
            return position < rows ? CityAdapter.this.getItemViewType(position) : FOOTER_VIEW_TYPE + position - rows;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= FOOTER_VIEW_TYPE) {
                return new FooterHolder(footerViews.get(viewType - FOOTER_VIEW_TYPE));
            }
            return CityAdapter.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BGARecyclerViewHolder) {
                CityAdapter.this.onBindViewHolder((BGARecyclerViewHolder) holder, position);
            }
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    static class WrappedDataObserver extends RecyclerView.AdapterDataObserver {
        final RecyclerView.Adapter wrapper;

        WrappedDataObserver(RecyclerView.Adapter wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }
    }
}
