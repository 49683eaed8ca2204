/*
 * Supplies the view holder for provider rows in a feed list, with a row of three square image
 * frames sized to fit the screen. The constructor derives one frame width from the screen width,
 * density and fixed margins; createViewHolder then maps the row's child views into typed fields
 * and gives each frame that width as both width and height. Loading, paging and binding are left
 * to FeedListAdapter and the ItemBinder, and getItemWidth exposes the width for code that needs to
 * size images to match.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.ListAdapter.FeedItemHolder;
import com.dormevio.zhiyue.android.view.commen.ListAdapter.ItemBinder;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter.FeedListListener;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

public class ProviderListAdapter<ProviderMeta> extends
		FeedListAdapter<ProviderMeta> {

	public class ProviderViewHolder extends FeedItemHolder {

		public RoundImageView avatarImage;
		public ImageView verifiedIcon;
		public TextView subText;
		public TextView ageText;
		public TextView numberText;
		public TextView attentionText;
		public TextView nameText;
		public TextView serviceObjText;
		public TextView service1Text;
		public TextView service2Text;
		public TextView service3Text;
		public TextView distanceText;
		public TextView descText;
		public RoundImageView image1;
		public RoundImageView image2;
		public RoundImageView image3;
		public TextView money1Text;
		public TextView money2Text;
		public TextView money3Text;
		public LinearLayout imageContainer;
		public FrameLayout image1Frame;
		public FrameLayout image2Frame;
		public FrameLayout image3Frame;
		public RatingBar ratingBar;
		public TextView orderNumberText;
		public TextView telephoneText;
		public View callLayout;
		public TextView guanText;
	}

	/**
	 * Margins in dp around the image row; their sum, 106 dp, is scaled by density before being
	 * subtracted from the screen width.
	 */
	private int left = 71;
	private int itemPadding = 20;
	private int right = 15;
	/**
	 * Pixels per dp for the activity's display, read once at construction.
	 */
	float density;
	/**
	 * Width in pixels of one image frame; stays 0 until the constructor computes it.
	 */
	private int itemWidth = 0;

	public ProviderListAdapter(Activity activity, int itemLayout,
			LoadMoreListView loadMoreListView, View retryView,
			ItemBinder itemBinder, FeedListListener listener) {
		super(activity, itemLayout, loadMoreListView, retryView, itemBinder,
				listener);
		// Density must be read before the width calculation below, because the margins are
		// converted to pixels with it. Example: a 720 px wide screen at density 2 gives (720 - 106
		// * 2) / 3 = 508 / 3, truncated to 169 px per frame.
		this.density = activity.getResources().getDisplayMetrics().density;
		// screen width minus the margins, shared by three images in a row
		this.itemWidth = (int) ((((float) activity.getResources()
				.getDisplayMetrics().widthPixels) - (left + itemPadding + right)
				* density) / 3);
	}

	/**
	 * Returns the same pixel width given to each image frame, so images can be requested at the
	 * size they are shown.
	 */
	public int getItemWidth() {
		return itemWidth;
	}

	/**
	 * Builds the holder for one inflated row: child views are looked up once, and the three image
	 * frames are resized before the holder is returned.
	 */
	@Override
	public FeedItemHolder createViewHolder(View view) {
		ProviderViewHolder viewHolder = new ProviderViewHolder();
		viewHolder.avatarImage = (RoundImageView) view
				.findViewById(R.id.riv_isa);
		viewHolder.subText = (TextView) view.findViewById(R.id.tv_isa_sub);
		viewHolder.verifiedIcon = (ImageView) view.findViewById(R.id.iv_isa_v);
		viewHolder.ageText = (TextView) view.findViewById(R.id.tv_isa_age);
		viewHolder.attentionText = (TextView) view
				.findViewById(R.id.tv_isa_attention);
		viewHolder.numberText = (TextView) view
				.findViewById(R.id.tv_isa_number);
		viewHolder.nameText = (TextView) view.findViewById(R.id.tv_isa_name);
		viewHolder.serviceObjText = (TextView) view
				.findViewById(R.id.tv_isa_service_obj);
		viewHolder.service1Text = (TextView) view
				.findViewById(R.id.tv_isa_service1);
		viewHolder.service2Text = (TextView) view
				.findViewById(R.id.tv_isa_service2);
		viewHolder.service3Text = (TextView) view
				.findViewById(R.id.tv_isa_service3);
		viewHolder.distanceText = (TextView) view
				.findViewById(R.id.tv_isa_distance);
		viewHolder.descText = (TextView) view.findViewById(R.id.tv_isa_desc);
		viewHolder.image1 = (RoundImageView) view
				.findViewById(R.id.iv_isa_image1);
		viewHolder.image2 = (RoundImageView) view
				.findViewById(R.id.iv_isa_image2);
		viewHolder.image3 = (RoundImageView) view
				.findViewById(R.id.iv_isa_image3);
		viewHolder.money1Text = (TextView) view
				.findViewById(R.id.tv_isa_money1);
		viewHolder.money2Text = (TextView) view
				.findViewById(R.id.tv_isa_money2);
		viewHolder.money3Text = (TextView) view
				.findViewById(R.id.tv_isa_money3);
		viewHolder.image1Frame = (FrameLayout) view
				.findViewById(R.id.fl_isa_image1);
		viewHolder.image2Frame = (FrameLayout) view
				.findViewById(R.id.fl_isa_image2);
		viewHolder.image3Frame = (FrameLayout) view
				.findViewById(R.id.fl_isa_image3);
		viewHolder.imageContainer = (LinearLayout) view
				.findViewById(R.id.ll_isa_image_container);

		// Width and height are both itemWidth, making each frame square; LinearLayout params are
		// used because the frames are laid out inside a LinearLayout, and each frame gets its own
		// params object.
		LayoutParams image1FrameParams = new LayoutParams(itemWidth, itemWidth,
				1f);
		LayoutParams image2FrameParams = new LayoutParams(itemWidth, itemWidth,
				1f);
		LayoutParams image3FrameParams = new LayoutParams(itemWidth, itemWidth,
				1f);

		// These params replace whatever size the layout file gave the frames, so the computed
		// width wins on every screen.
		viewHolder.image1Frame.setLayoutParams(image1FrameParams);
		viewHolder.image2Frame.setLayoutParams(image2FrameParams);
		viewHolder.image3Frame.setLayoutParams(image3FrameParams);

		// The remaining lookups follow the resize and only fill holder fields; an id missing from
		// the layout leaves its field null.
		viewHolder.orderNumberText = (TextView) view
				.findViewById(R.id.tv_isa_order_number);
		viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.rb_isa_number);
		viewHolder.telephoneText = (TextView) view
				.findViewById(R.id.tv_isa_telephone);
		viewHolder.guanText = (TextView) view.findViewById(R.id.tv_isa_guan);
		viewHolder.callLayout = view.findViewById(R.id.ll_isa_call);
		return viewHolder;
	}
}
