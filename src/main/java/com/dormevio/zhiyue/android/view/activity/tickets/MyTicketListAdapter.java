/*
 * Binds the user's tickets to list rows, reusing row views through a ViewHolder. Each bind
 * attaches click listeners for the detail screen, the shop owner's profile, the map route and the
 * use action. Rows fall back to defaults for a missing image, a zero price or a missing address.
 * appendTickets grows the list and records the ticket type, which decides whether each row's
 * button is an active use button or a grey used label; clearTickets empties the list for a
 * refresh.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTicketListAdapter extends BaseAdapter {

	Activity activity;

	List<MyTicket> data;

	private final LayoutInflater inflater;

	/**
	 * Caches a row's child views, stored as the row view's tag, so recycled rows skip repeated
	 * findViewById lookups.
	 */
	public class ViewHolder {

		// 卷图片
		ImageView juanImage;

		// 卷名称
		TextView juanName;

		// 卷描述
		TextView juanDesc;

		// 卷价格
		TextView juanPrice;

		// 商家标示容器
		LinearLayout corporateNameContainer;

		View corporateContainer;

		// 商家名称
		TextView corporateName;

		// 认证标签
		TextView corporateNameLabel;

		// 卷位置
		TextView location;

		ImageView locationIcon;

		// 卷买的状态
		Button useButton;

	}

	/**
	 * Static, so every adapter instance shares it, and it holds the type passed to the most recent
	 * appendTickets call; 1 gives the active use button, and any other value gives the used style.
	 */
	static private int ticketType = 1;

	public MyTicketListAdapter(Activity activity, List<MyTicket> data) {
		this.activity = activity;
		this.data = data;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names a slot, not a particular ticket.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		try {
			// A fresh row is inflated when there is nothing to recycle or when the recycled view's
			// tag is not a ViewHolder.
			if (view == null || view.getTag() == null
					|| !(view.getTag() instanceof ViewHolder)) {
				view = inflater.inflate(R.layout.layout_my_ticket_list_item,
						null);

				holder = new ViewHolder();
				holder.juanImage = (ImageView) view
						.findViewById(R.id.mtl_iv_juan);
				holder.juanName = (TextView) view
						.findViewById(R.id.mtl_tv_juan_name);
				holder.juanDesc = (TextView) view
						.findViewById(R.id.mtl_tv_juan_desc);
				holder.juanPrice = (TextView) view
						.findViewById(R.id.mtl_tv_juan_price);
				holder.corporateNameContainer = (LinearLayout) view
						.findViewById(R.id.mtl_tv_jun_corporate_name_container);
				holder.corporateName = (TextView) view
						.findViewById(R.id.mtl_tv_jun_corporate_name);
				holder.corporateNameLabel = (TextView) view
						.findViewById(R.id.mtl_tv_jun_corporate_name_label);
				holder.location = (TextView) view
						.findViewById(R.id.mtl_tv_jun_location);
				holder.locationIcon = (ImageView) view
						.findViewById(R.id.mtl_iv_jun_location);
				holder.corporateContainer = view
						.findViewById(R.id.mtl_tv_jun_corporate_container);
				holder.useButton = (Button) view
						.findViewById(R.id.mtl_jun_btn_use);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			MyTicket item = data.get(position);
			// A null entry returns the view without rebinding, so a recycled row keeps the
			// previous ticket's content and listeners.
			if (item == null) {
				return view;
			}

			if (StringUtils.isNotBlank(item.getImages())) {
				String images = item.getImages();
				// Images is a comma-separated list and only the first entry is shown, e.g.
				// "a.jpg,b.jpg" loads "a.jpg".
				String[] imagesArray = images.split(",");
				String imageUrl = imagesArray[0];
				ImageLoaderHolder.getLoader().displayImage(imageUrl, holder.juanImage, ImageLoaderHolder.getDefaultOptions());
			} else {
				holder.juanImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.icon_juan));
			}

			holder.juanName.setText(item.getTitle());
			holder.juanDesc.setText(item.getSlogan());
			holder.corporateName.setText(item.getShopName());
			holder.corporateNameContainer
					.setOnClickListener(new MyTicketUserClickListener(this, item));
			// Any positive price shows the currency sign and the formatted price; zero or a
			// negative price shows the free label.
			if (item.getPrice() > 0f)
				holder.juanPrice.setText("¥"
						+ StringUtils.formatTicketPrice(item.getPrice()));
			else
				holder.juanPrice.setText("免费");

			holder.location.setVisibility(View.VISIBLE);
			holder.locationIcon.setVisibility(View.VISIBLE);
			// The location listener and clickability are reset first because the row may be
			// recycled; only a ticket with both an address and a usable lbs gets a new listener.
			holder.location.setOnClickListener(null);
			holder.location.setClickable(false);
			if (StringUtils.isNotBlank(item.getAddress())) {
				holder.location.setText(item.getAddress());
				final String lbs = item.getLbs();
				if (StringUtils.isNotBlank(lbs)) {
					// lbs is read as longitude then latitude, e.g. "116.4,39.9" gives longitude
					// 116.4 and latitude 39.9; the listener constructor takes latitude first,
					// hence the swapped argument order.
					final String[] lbsArray = lbs.split(",");
					if (lbsArray != null && lbsArray.length >= 2) {
						final String longitude = lbsArray[0];
						final String latitude = lbsArray[1];

						holder.location
								.setOnClickListener(new MyTicketRoadmapClickListener(this,
										latitude, longitude, item));
					}
				}
			} else {
				holder.location.setText("暂无地址");
			}

			if (item.getShopAudit() == 1) {
				holder.corporateNameLabel.setVisibility(View.VISIBLE);
			} else {
				holder.corporateNameLabel.setVisibility(View.GONE);
			}

			if (ticketType == 1) {
				holder.useButton.setText("使用");
				holder.useButton.setBackgroundResource(R.drawable.btn_comment_blue);
				holder.useButton.setTextColor(activity.getResources().getColor(
						R.color.font_white));
				holder.useButton.setOnClickListener(new MyTicketUseClickListener(this, item));
			} else {
				holder.useButton.setText("已使用");
				holder.useButton.setBackgroundResource(R.drawable.btn_comment_gray);
				holder.useButton.setTextColor(Color.parseColor("#808080"));
				// Clearing the listener keeps a recycled row from reusing an earlier use action.
				holder.useButton.setOnClickListener(null);
			}

			view.setOnClickListener(new MyTicketDetailClickListener(this, item));

		} catch (Exception e) {
			LogUtils.logErrorWithTrace("MyTicketListAdapter",
					" getView error :", e);
		}

		return view;
	}

	public void appendTickets(List<MyTicket> tickets, int type) {
		if (tickets == null)
			return;

		// The type is stored even for an empty list, and on the next bind it restyles every row,
		// not only the appended ones.
		ticketType = type;
		if (data == null)
			data = new ArrayList<MyTicket>();
		data.addAll(tickets);
		this.notifyDataSetChanged();
	}

	public void clearTickets() {
		if (data != null) {
			data.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
