/*
 * Binds ranking rows: each MasterRankUserBean fills a rank number, an avatar, a name, a labelled
 * score and a like counter with a liked or unliked icon. The score label depends on the type
 * string that setType stores, so the caller sets it before rows are bound or rebinds them after
 * changing it. The like counter is registered as an item child click, so the owning screen handles
 * taps on it through the base adapter's child click listener.
 */
package com.dormevio.zhiyue.android.view.activity.vip.master.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGARecyclerViewHolder;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterRankUserBean;

public class MasterRankUserAdapter extends BGARecyclerViewAdapter<MasterRankUserBean> {

    /**
     * Ranking kind read on every bind: "1" and "3" pick the first two score labels, and any other
     * value, including null, picks the third.
     */
    private String type;

    public MasterRankUserAdapter(RecyclerView recyclerView, int i) {
        super(recyclerView, i);
    }

    @Override
    protected BGARecyclerViewHolder onCreateCustomViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int position) {
        super.setItemChildListener(helper, position);
        // Adds tv_lmr_love to the child click targets after the base registration has run.
        helper.setItemChildClickListener(R.id.tv_lmr_love);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MasterRankUserBean item) {
        if (item != null) {
            TextView rankView = helper.getTextView(R.id.tv_lmr_id);
            rankView.setText(item.getwPosition());
            // The top three rows (positions 0 to 2) get a bold rank at 15sp. Rows are recycled, so
            // the else branch clears bold explicitly, or a reused top-three view would stay bold.
            // From position 1000 the size drops to 12sp: position 1000 shows at 12, position 999
            // at 15.
            if (position < 3) {
                rankView.setTextSize(15);
                if (!rankView.getPaint().isFakeBoldText()) {
                    rankView.getPaint().setFakeBoldText(true);
                }
            } else {
                if (rankView.getPaint().isFakeBoldText()) {
                    rankView.getPaint().setFakeBoldText(false);
                }
                if (position > 999) {
                    rankView.setTextSize(12);
                } else {
                    rankView.setTextSize(15);
                }
            }

            // An empty or null avatar URL falls back to the bundled default, which also replaces
            // any image left from a recycled row.
            if (!TextUtils.isEmpty(item.getAvatar())) {
                ImageLoaderHolder.getInstance().displayAvatar(item.getAvatar(), helper.getImageView(R.id.riv_lmr_portrait));
            } else {
                helper.getImageView(R.id.riv_lmr_portrait).setImageResource(R.drawable.default_avatar_ios7);
            }
            helper.setText(R.id.tv_lmr_name, item.getName());
            helper.setText(R.id.tv_lmr_effect, ("1".equals(type) ? "活跃度 " : "3".equals(type) ? "魅力值 " : "影响力 ") + item.getScore());

            TextView loveView = helper.getTextView(R.id.tv_lmr_love);
            // parseInt throws NumberFormatException on a null or non-numeric count. Counts above
            // 999 collapse: 1000 shows "1k+", while 999 shows "999".
            int agreedCount = Integer.parseInt(item.getAgreedCnt());
            if (agreedCount > 999) {
                loveView.setText("1k+");
            } else {
                loveView.setText(String.valueOf(agreedCount));
            }
            // Only the exact string "1" counts as liked; null or any other value shows the unliked
            // icon.
            if ("1".equals(item.getAgreed())) {
                loveView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_click, 0, 0);
            } else {
                loveView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_unclick, 0, 0);
            }
        }
    }

    public void setType(String type) {
        this.type = type;
    }
}
