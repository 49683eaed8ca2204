/*
 * Supplies the list adapter for order-detail rows. The feed list adapter base is given the row
 * layout, item binder and listener, and createViewHolder turns a row view into a holder whose
 * widget references the binder can then fill for each order.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

public class OrderDetailAdapter<OrderDetailDataMeta>
        extends FeedListAdapter<com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailDataMeta> {
    public OrderDetailAdapter(Activity activity, int subLayoutId, LoadMoreListView listView, View emptyView, ListAdapter.ItemBinder itemBinder, FeedListAdapter.FeedListListener listener) {
        super(activity, subLayoutId, listView, emptyView, itemBinder, listener);
    }

    @Override
    public ListAdapter.FeedItemHolder createViewHolder(View v) {
        // Each widget is looked up once here and cached on the holder, so binding a recycled row
        // needs no further findViewById. A missing id leaves its field null, and a view of another
        // type fails its cast with ClassCastException.
        OrderDetailViewHolder viewHolder = new OrderDetailViewHolder();
        viewHolder.portrait = (RoundImageView) v.findViewById(R.id.riv_isol_portrait);
        viewHolder.tvName = (TextView) v.findViewById(R.id.tv_isol_name);
        viewHolder.status = (TextView) v.findViewById(R.id.tv_isol_status);
        viewHolder.portraitBig = (RoundImageView) v.findViewById(R.id.riv_isol_portrait_big);
        viewHolder.desc = (TextView) v.findViewById(R.id.tv_isol_desc);
        viewHolder.money = (TextView) v.findViewById(R.id.tv_isol_money);
        viewHolder.actionLayout = v.findViewById(R.id.ll_isol_action);
        viewHolder.cancelButton = (Button) v.findViewById(R.id.bt_isol_cancle);
        viewHolder.payButton = (Button) v.findViewById(R.id.bt_isol_pay);
        viewHolder.refundStatus = (TextView) v.findViewById(R.id.tv_isol_refund_status);
        return viewHolder;
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its enclosing
     * adapter. The fields are public so the binder can read them.
     */
    public class OrderDetailViewHolder extends ListAdapter.FeedItemHolder {
        public View actionLayout;
        public Button cancelButton;
        public TextView desc;
        public TextView money;
        public Button payButton;
        public RoundImageView portrait;
        public RoundImageView portraitBig;
        public TextView refundStatus;
        public TextView status;
        public TextView tvName;
    }
}
