package com.dormevio.zhiyue.android.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The job categories that the user chose (ExactPushFragment), one word each.
 */
public class SelectedCategoryAdapter extends RecyclerView.Adapter<SelectedCategoryAdapter.Holder> {

    private final List<CategoryItemBean> data = new ArrayList<>();

    public List<CategoryItemBean> getData() {
        return data;
    }

    /**
     * Chooses the category, or takes it off when it was chosen.
     */
    public void toggle(CategoryItemBean category) {
        if (!data.remove(category)) {
            data.add(category);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_job_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
