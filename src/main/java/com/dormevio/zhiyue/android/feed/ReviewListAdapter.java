/*
 * Supplies the view holder for review rows in a feed list, mapping the inflated row's child views
 * into typed fields. Loading, paging and binding come from FeedListAdapter and the supplied
 * ItemBinder; this subclass only overrides createViewHolder, which runs once per inflated row so
 * later binds reuse the cached views.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.ListAdapter.FeedItemHolder;
import com.dormevio.zhiyue.android.view.commen.ListAdapter.ItemBinder;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter.FeedListListener;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

/**
 * ReviewMeta is a type parameter name, so the adapter accepts any item type and does not refer to
 * a class of that name.
 */
public class ReviewListAdapter<ReviewMeta> extends
		FeedListAdapter<ReviewMeta> {

	/**
	 * Holds the reviewer, text, count and image views of one row; a field stays null if the row
	 * layout lacks its id.
	 */
	public class ReviewViewHolder extends FeedItemHolder {

		public RoundImageView portraitImage;
		public TextView tvName;
		public TextView userLevelText;
		public TextView timeText;
		public TextView evaluationText;
		public TextView likeText;
		public TextView replyText;
		/**
		 * The five image views are cached individually alongside their scrolling container, so a
		 * review can show up to five images in a horizontally scrolling strip.
		 */
		public HorizontalScrollView imageScrollView;
		public RoundImageView image1;
		public RoundImageView image2;
		public RoundImageView image3;
		public RoundImageView image4;
		public RoundImageView image5;
	}

	/**
	 * Every argument goes straight to the superclass, which owns the list, retry view, binder and
	 * listener.
	 */
	public ReviewListAdapter(Activity activity, int itemLayout,
			LoadMoreListView loadMoreListView, View retryView,
			ItemBinder itemBinder, FeedListListener listener) {
		super(activity, itemLayout, loadMoreListView, retryView, itemBinder,
				listener);
	}

	/**
	 * The casts assume each id names a view of the declared type; a mismatch fails here with a
	 * ClassCastException rather than later during binding.
	 */
	@Override
	public FeedItemHolder createViewHolder(View view) {
		ReviewViewHolder viewHolder = new ReviewViewHolder();
		viewHolder.portraitImage = (RoundImageView) view
				.findViewById(R.id.riv_ise_portrait);
		viewHolder.tvName = (TextView) view.findViewById(R.id.tv_ise_name);
		viewHolder.userLevelText = (TextView) view
				.findViewById(R.id.tv_ise_user_level);
		viewHolder.timeText = (TextView) view.findViewById(R.id.tv_ise_time);
		viewHolder.evaluationText = (TextView) view
				.findViewById(R.id.tv_ise_evaluation);
		viewHolder.likeText = (TextView) view.findViewById(R.id.tv_ise_like);
		viewHolder.replyText = (TextView) view.findViewById(R.id.tv_ise_reply);
		viewHolder.imageScrollView = (HorizontalScrollView) view
				.findViewById(R.id.hsv_ise);
		viewHolder.image1 = (RoundImageView) view.findViewById(R.id.riv_ise_1);
		viewHolder.image2 = (RoundImageView) view.findViewById(R.id.riv_ise_2);
		viewHolder.image3 = (RoundImageView) view.findViewById(R.id.riv_ise_3);
		viewHolder.image4 = (RoundImageView) view.findViewById(R.id.riv_ise_4);
		viewHolder.image5 = (RoundImageView) view.findViewById(R.id.riv_ise_5);
		return viewHolder;
	}
}
