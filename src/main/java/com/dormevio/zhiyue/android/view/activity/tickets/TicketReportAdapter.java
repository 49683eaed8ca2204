/*
 * List adapter for the ticket sales statistics screen. Position 0 is a header showing today's and
 * overall counts and amounts from the report info. Every later position shows one sale item, so
 * the row count is the item count plus one. appendReport adds a page of items and switches the
 * header to the newest report, and clearReport empties both before a refresh. Each row type reuses
 * its own view holder through the view tag.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReportItem;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketReportAdapter extends BaseAdapter {

	Activity activity;
	/**
	 * Latest report received; only its info feeds the header, while the items build up in list.
	 */
	TicketReport report;
	List<TicketReportItem> list; 
	private final LayoutInflater inflater;

	public TicketReportAdapter(Activity activity, TicketReport report){
		this.activity = activity;
		this.report = report;
		// Without a report, list stays null, which makes getCount return 0, so not even the header
		// is shown.
		this.list = report == null ? null : report.getItems();
		this.inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		// Example: a page of 20 items gives 21 rows, with the header at position 0; an empty but
		// non-null list still gives the single header row.
		return list != null ? list.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  View view = convertView;
		  try {
			  if (getItemViewType(position) == 0) {
				  HeaderViewHolder holder;
			      // A recycled view is reused only when its tag holds the matching holder type, so
			      // a header view is never filled as an item row or the other way round.
			      if (convertView != null && convertView.getTag() != null && (convertView.getTag() instanceof HeaderViewHolder)) {
			    	  view = convertView;
			    	  holder = (HeaderViewHolder) view.getTag();
				  } else {
					  view = inflater.inflate(R.layout.layout_my_ticket_statistics_list_header, null);
					  holder = new HeaderViewHolder();
			    	  holder.totalView = (TextView) view.findViewById(R.id.mts_header_tv_total);
			    	  holder.todayView = (TextView) view.findViewById(R.id.mts_header_tv_total_day);
			    	  view.setTag(holder);
				  }
			      // The totals stay hidden until at least one item is loaded, even when report
			      // info is present.
			      if (report != null && report.getInfo() != null && list != null && list.size() != 0) {
			    	  holder.todayView.setVisibility(View.VISIBLE);
			    	  holder.todayView.setText(String.format("今日：%s张券 | %s元", report.getInfo().getCount(), report.getInfo().getMoney()));
			    	  holder.totalView.setVisibility(View.VISIBLE);
			    	  holder.totalView.setText(String.format("总计：%s张券 | %s元", report.getInfo().getTotal(), report.getInfo().getMoneys()));
			      } else {
			    	  holder.totalView.setVisibility(View.GONE);
			    	  holder.todayView.setVisibility(View.GONE);
			      }
			  } else {
				  ItemViewHolder holder;
			      if (convertView != null && convertView.getTag() != null && (convertView.getTag() instanceof ItemViewHolder)) {
			    	  view = convertView;
			    	  holder = (ItemViewHolder) view.getTag();
				  } else {
					  view = inflater.inflate(R.layout.layout_my_ticket_statistics_list_item, null);
					  holder = new ItemViewHolder();
					  holder.titleView = (TextView) view.findViewById(R.id.mts_item_tv_title);
					  holder.userView = (TextView) view.findViewById(R.id.mts_item_tv_user);
					  holder.dateView = (TextView) view.findViewById(R.id.mts_item_tv_date);
			    	  view.setTag(holder);
				  }
			      if (list != null) {
			    	  // Item rows start at position 1 because of the header, hence the shift by
			    	  // one into list.
			    	  TicketReportItem item = list.get(position - 1);
			    	  holder.titleView.setText(item.getTitle() + "  ¥" + StringUtils.formatTicketPrice(item.getPrice()));
			    	  holder.userView.setText(item.getUserName());
			    	  // When no buy date is set, the date view is left as it is.
			    	  if (item.getBuyDate() > 0) {
			    		  // Status 2 with a use date shows the buy and use dates, status 3 with a
			    		  // refund date shows the buy and refund dates, and anything else shows
			    		  // only the buy date.
			    		  if (item.getStatus() == 2 && item.getUseDate() > 0) { // 已消费
			    			  holder.dateView.setText(String.format("购买：%s  消费：%s", DateUtils.formatDate(item.getBuyDate()), DateUtils.formatDate(item.getUseDate())));
			    		  } else if (item.getStatus() == 3 && item.getRefundDate() > 0) { // 已退款
			    			  holder.dateView.setText(String.format("购买：%s  退款：%s", DateUtils.formatDate(item.getBuyDate()), DateUtils.formatDate(item.getRefundDate())));
			    		  } else {
			    			  holder.dateView.setText(DateUtils.formatDate(item.getBuyDate()));
			    		  }
			    	  }
			      }
			  }
			  return view;
		  } catch (Exception e) {	
				// Binding errors are logged, and the view built so far is returned instead of the
				// error reaching the list.
				LogUtils.logErrorWithTrace("MyTicketStatisticsAdapter"," getView error :", e);
		  }
		  return view;
	}
	
	public class HeaderViewHolder {		
		TextView totalView;
		TextView todayView;
	}
	
	public class ItemViewHolder {		
		TextView titleView;
		TextView userView;
		TextView dateView;
	}
	
	/**
	 * A null report is ignored; otherwise its items are added after the existing ones and the
	 * header switches to this report's info.
	 */
	public void appendReport(TicketReport report){
		if (report == null)
			return;
		this.report = report;
		if (this.list == null)
			this.list = new ArrayList<TicketReportItem>();
		this.list.addAll(report.getItems());
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the list object but empties it, so getCount becomes 1 and only the header remains,
	 * with its totals hidden.
	 */
	public void clearReport() {
		this.report = null;
		if (this.list != null)
			this.list.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		 super.notifyDataSetChanged();
	}

}
