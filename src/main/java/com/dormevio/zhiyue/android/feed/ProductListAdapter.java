/*
 * Supplies the view holder for product rows in a feed list whose loading, paging and item binding
 * come from FeedListAdapter and the supplied ItemBinder. This subclass only turns an inflated row
 * into a holder with typed fields, so each child view is looked up once per row and not on every
 * bind.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.ListAdapter.FeedItemHolder;
import com.dormevio.zhiyue.android.view.commen.ListAdapter.ItemBinder;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter.FeedListListener;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

/**
 * ProductMeta here is a type parameter name, not a reference to a class, so any item type
 * satisfies it.
 */
public class ProductListAdapter<ProductMeta> extends
		FeedListAdapter<ProductMeta> {

	/**
	 * Each field caches one child view of the row so the binder can reach it directly; a field
	 * stays null if the layout lacks its id.
	 */
	public class ProductViewHolder extends FeedItemHolder {

		public RoundImageView portraitImage;
		public TextView tvName;
		public TextView statusText;
		public RoundImageView bigPortraitImage;
		public TextView descText;
		public TextView moneyText;
		public View actionLayout;
		public Button cancelButton;
		public Button orderButton;
		public Button shareButton;
	}

	/**
	 * All arguments pass straight to the superclass, which owns the list, retry view, binder and
	 * listener.
	 */
	public ProductListAdapter(Activity activity, int itemLayout,
			LoadMoreListView loadMoreListView, View retryView,
			ItemBinder itemBinder, FeedListListener listener) {
		super(activity, itemLayout, loadMoreListView, retryView, itemBinder,
				listener);
	}

	/**
	 * The casts assume the ids name views of these exact types; a mismatched view type fails here
	 * with a ClassCastException rather than later during binding.
	 */
	@Override
	public FeedItemHolder createViewHolder(View view) {
		ProductViewHolder viewHolder = new ProductViewHolder();
		viewHolder.portraitImage = (RoundImageView) view
				.findViewById(R.id.riv_isi_portrait);
		viewHolder.tvName = (TextView) view.findViewById(R.id.tv_isi_name);
		viewHolder.statusText = (TextView) view.findViewById(R.id.tv_isi_status);
		viewHolder.bigPortraitImage = (RoundImageView) view
				.findViewById(R.id.riv_isi_portrait_big);
		viewHolder.descText = (TextView) view.findViewById(R.id.tv_isi_desc);
		viewHolder.moneyText = (TextView) view.findViewById(R.id.tv_isi_money);
		viewHolder.actionLayout = view.findViewById(R.id.ll_isc_action);
		viewHolder.cancelButton = (Button) view.findViewById(R.id.bt_isc_cancle);
		viewHolder.orderButton = (Button) view.findViewById(R.id.bt_isc_order);
		viewHolder.shareButton = (Button) view.findViewById(R.id.bt_isc_share);
		return viewHolder;
	}
}
