/*
 * Binds talent rows from MasterHomeTalentsBean: weekly rank text, title, status line, arrow and
 * portrait. getIsTalent equal to "1" selects the held style: an expiry line, iOS7_a and iOS7_b
 * colours and a black arrow. Any other value shows the not-obtained line with iOS7_b and iOS7_c
 * colours and a grey arrow. Colours come from the Resources cached in the constructor.
 */
package com.dormevio.zhiyue.android.view.activity.vip.master.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGARecyclerViewHolder;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterHomeTalentsBean;

public class MasterTalentsAdapter extends BGARecyclerViewAdapter<MasterHomeTalentsBean> {

    private Resources resources;

    public MasterTalentsAdapter(RecyclerView recyclerView, int i) {
        super(recyclerView, i);
        // Caches the context's Resources once, so each bind reuses them for colour lookups.
        resources = mContext.getResources();
    }

    @Override
    protected BGARecyclerViewHolder onCreateCustomViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the layout id kept in mItemLayoutId, with no parent attached.
        View view = View.inflate(mContext, mItemLayoutId, null);
        return new BGARecyclerViewHolder(this, view);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MasterHomeTalentsBean item) {
        helper.setText(R.id.tv_limh_rank, "本周排名：" + item.getwPosition());
        helper.setText(R.id.tv_limh_title, item.getName());
        // Both branches set the same three colours and the arrow drawable, so a recycled view
        // always ends up in the style of its current item. For held items the expiry prefix is
        // followed by getExpire's value.
        if ("1".equals(item.getIsTalent())) {
            helper.setText(R.id.tv_limh_time, "已获得,有效期至" + item.getExpire());
            helper.setTextColor(R.id.tv_limh_time, resources.getColor(R.color.iOS7_b));
            helper.setTextColor(R.id.tv_limh_title, resources.getColor(R.color.iOS7_a));
            helper.setTextColor(R.id.tv_limh_rank, resources.getColor(R.color.iOS7_b));
            helper.getTextView(R.id.tv_limh_rank).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_master_list_arrow_right_black, 0);
        } else {
            helper.setText(R.id.tv_limh_time, "未获得");
            helper.setTextColor(R.id.tv_limh_time, resources.getColor(R.color.iOS7_c));
            helper.setTextColor(R.id.tv_limh_title, resources.getColor(R.color.iOS7_b));
            helper.setTextColor(R.id.tv_limh_rank, resources.getColor(R.color.iOS7_c));
            helper.getTextView(R.id.tv_limh_rank).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_master_list_arrow_right_grey, 0);
        }
        ImageView imageView = helper.getImageView(R.id.riv_limh_portrait);
        // No fallback image is set here, unlike the avatar in the ranking adapter, so the icon URL
        // goes to the image loader as it is.
        ImageLoaderHolder.getInstance().displayImage(item.getIcon(), imageView);
    }
}
