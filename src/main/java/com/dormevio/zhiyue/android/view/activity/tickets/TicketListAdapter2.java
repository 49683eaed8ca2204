/*
 * Backs a list of tickets, binding each ticket to a recycled row layout and wiring its clicks to
 * the listener classes in this package. Callers fill the list through appendTickets and empty it
 * with clearTickets, and both notify the list view, which then calls getCount and getView. The
 * manageMode flag is set by the last non-null append and decides for every row whether its button
 * leads to management or to the detail popup. The three listener classes read the activity field
 * back from this adapter to start their screens.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.graphics.Paint;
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

public class TicketListAdapter2 extends BaseAdapter {

    /**
     * Held by reference, not copied, so appendTickets and clearTickets change the caller's list;
     * it may be null, which getCount reports as zero rows.
     */
    List<MyTicket> data;

    /**
     * Launch context that the click listeners read through the adapter, and the source of
     * resources and of the tag inflater during binding.
     */
    Activity activity;

    private final LayoutInflater inflater;

    /**
     * Read on every bind, so a change shows once rows are rebound; appendTickets sets it and
     * notifies in one step.
     */
    boolean manageMode;

    public TicketListAdapter2(Activity activity, List<MyTicket> data) {
        this.activity = activity;
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; with a list, an out-of-range position throws from the
        // list itself.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a ticket and is reused
        // after clearTickets.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        try {
            // A fresh row is inflated and its child views are looked up when no recycled view is
            // passed or its tag fails the holder check; otherwise the cached holder is taken from
            // the tag.
            if (view == null || view.getTag() == null || !(view.getTag() instanceof MyTicketListAdapter.ViewHolder)) {
                view = inflater.inflate(R.layout.layout_ticket_common_juan_item, null);

                holder = new ViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.ch_tv_juan_name);
                holder.descView = (TextView) view.findViewById(R.id.ch_tv_juan_desc);
                holder.buyButton = (Button) view.findViewById(R.id.ch_jun_btn_buy);
                holder.marketingView = (TextView) view.findViewById(R.id.ch_tv_juan_marketing);
                holder.priceView = (TextView) view.findViewById(R.id.ch_tv_juan_price);
                holder.rawPriceView = (TextView) view.findViewById(R.id.ch_tv_juan_price_raw);
                holder.buyNumView = (TextView) view.findViewById(R.id.ch_tv_juan_buyNum);
                holder.labelContainer = (LinearLayout) view.findViewById(R.id.ch_tv_juan_label_container);
                holder.corporateNameView = (TextView) view.findViewById(R.id.ch_tv_jun_corporate_name);
                holder.corporateNameLabel = (TextView) view.findViewById(R.id.ch_tv_jun_corporate_name_label);
                holder.locationView = (TextView) view.findViewById(R.id.ch_tv_jun_location);
                holder.locationIcon = (ImageView) view.findViewById(R.id.ch_iv_jun_location);
                holder.ticketImage = (ImageView) view.findViewById(R.id.ch_iv_juan);
                holder.locationContainer = (LinearLayout) view.findViewById(R.id.ch_ll_jun_location);
                holder.closedView = (TextView) view.findViewById(R.id.ch_tv_juan_isclosed);
                holder.bottomLine = view.findViewById(R.id.halving_line_bottom);

                // Storing the holder as the tag lets later binds of a recycled row skip every
                // findViewById call.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final MyTicket mt = data.get(position);
            // A null ticket returns the row without binding, so it still shows whatever its
            // previous bind set.
            if (mt == null) {
                return view;
            }

            holder.nameView.setText(mt.getTitle());
            if (StringUtils.isNotBlank(mt.getSlogan())) {
                holder.descView.setText(mt.getSlogan());
            } else {
                holder.descView.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(mt.getMarket())) {
                holder.marketingView.setText(mt.getMarket());
            } else {
                holder.marketingView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(mt.getImages())) {
                // Only the first comma-separated image is loaded, e.g. "a.jpg,b.jpg" loads a.jpg;
                // with no images the bundled ticket icon is shown instead.
                String image = mt.getImages().split(",")[0];
                ImageLoaderHolder.getImageLoader().loadImage(image, holder.ticketImage, ImageLoaderHolder.getDisplayOptions());
            } else {
                holder.ticketImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_juan));
            }

            // Prices above zero get the ¥ sign plus the formatted price; zero or below shows the
            // fixed free-price text.
            if (mt.getPrice() > 0) {
                holder.priceView.setText("¥" + StringUtils.formatTicketPrice(mt.getPrice()));
            } else {
                holder.priceView.setText("免费");
                holder.buyButton.setText("领取");
            }

            if (mt.getRawPrice() > 0) {
                holder.rawPriceView.setText("¥" + StringUtils.formatTicketPrice(mt.getRawPrice()));
                // setFlags replaces the paint's flags with exactly these two rather than adding
                // them to the existing ones.
                holder.rawPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 删除线并抗锯齿
                holder.rawPriceView.setVisibility(View.VISIBLE);
            } else {
                holder.rawPriceView.setVisibility(View.GONE);
            }

            // Each comma-separated tag gets its own inflated tag view, e.g. "new,hot" adds two;
            // the container is emptied first so the new tags are not added after earlier ones.
            if (StringUtils.isNotBlank(mt.getTags())) {
                holder.labelContainer.removeAllViews();
                String[] labels = mt.getTags().split(",");
                for (String label : labels) {
                    View labelItem = activity.getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_tag, null);
                    TextView labelTv = (TextView) labelItem.findViewById(R.id.ch_tv_juan_tag);
                    labelTv.setText(label);
                    holder.labelContainer.addView(labelItem);
                }
            }

            // The wording depends on price: paid tickets use the bought text and free ones the
            // claimed text, while a count of zero hides the view.
            if (mt.getSellOutCnt() > 0) {
                if (mt.getPrice() > 0) {
                    holder.buyNumView.setText(mt.getSellOutCnt() + "人已买");
                } else {
                    holder.buyNumView.setText(mt.getSellOutCnt() + "人已领取");
                }
                holder.buyNumView.setVisibility(View.VISIBLE);
            } else {
                holder.buyNumView.setVisibility(View.GONE);
            }

            holder.corporateNameView.setText(mt.getShopName());
            // The shop label shows only when the shop audit value is exactly 1.
            if (mt.getShopAudit() == 1) {
                holder.corporateNameLabel.setVisibility(View.VISIBLE);
            } else {
                holder.corporateNameLabel.setVisibility(View.GONE);
            }

            // Both location views are made visible on every bind; a missing address shows
            // placeholder text instead of hiding them.
            holder.locationIcon.setVisibility(View.VISIBLE);
            holder.locationView.setVisibility(View.VISIBLE);
            final String address = mt.getAddress();
            if (StringUtils.isNotBlank(address)) {
                holder.locationView.setText(mt.getAddress());
                String lbs = mt.getLbs();
                // lbs is read as longitude then latitude, e.g. "120.15,30.28" gives longitude
                // 120.15 and latitude 30.28; the roadmap listener is attached only when there is
                // an address and at least two parts.
                if (StringUtils.isNotBlank(lbs)) {
                    String[] lbs1 = lbs.split(",");
                    if (lbs1 != null && lbs1.length >= 2) {
                        String longitude = lbs1[0];
                        String latitude = lbs1[1];
                        holder.locationContainer.setOnClickListener(new LocationClickListener2(this, latitude, longitude, address));
                    }
                }
            } else {
                holder.locationView.setText("暂无地址");
            }

            // A status of 0 shows the closed marker, and any other value hides it.
            if (mt.getStatus() == 0) {
                holder.closedView.setVisibility(View.VISIBLE);
            } else {
                holder.closedView.setVisibility(View.GONE);
            }

            holder.buyButton.setVisibility(View.VISIBLE);

            // In manage mode the text depends on audit (0 gives the pending text, anything else
            // the manage text) and the click opens the management screen; otherwise a buy status
            // of 1 has its own text, else price picks buy or claim, and the click opens the detail
            // popup.
            if (manageMode) {
                if (mt.getAudit() == 0) {
                    holder.buyButton.setText("审核中");
                } else {
                    holder.buyButton.setText("去管理");
                }
                holder.buyButton.setBackgroundResource(R.drawable.btn_comment_blue);
                holder.buyButton.setOnClickListener(new TicketManageClickListener2(this, mt));
            } else {
                if (mt.getBuyStatus() == 1) {
                    holder.buyButton.setText("\u9a8c\u52b5");
                } else {
                    if (mt.getPrice() > 0) {
                        holder.buyButton.setText("购买");
                    } else {
                        holder.buyButton.setText("领取");
                    }
                }
                holder.buyButton.setBackgroundResource(R.drawable.btn_comment_blue);
                holder.buyButton.setOnClickListener(new TicketDetailClickListener(this, mt));
            }

            holder.bottomLine.setVisibility(View.VISIBLE);

            // A click elsewhere on the row opens the detail popup in both modes; a new listener is
            // set on each bind, so it holds the ticket now shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TicketPopupDetailsActivity.start(activity, mt);
                }
            });

        } catch (Exception e) {
            LogUtils.logErrorWithTrace("MyCreateTicketListAdapter", " getView error :", e);
        }
        return view;
    }

    public void appendTickets(List<MyTicket> tickets, boolean agMode) {
        // A null list is ignored and leaves manageMode unchanged; otherwise the mode applies to
        // all rows, old and new, and a list is created when none is set before the notify triggers
        // a rebind.
        if (tickets != null) {
            this.manageMode = agMode;
            if (data == null) {
                data = new ArrayList<>();
            }
            data.addAll(tickets);
            notifyDataSetChanged();
        }
    }

    public void clearTickets() {
        // Empties the list in place, so the caller's list is emptied too; does nothing while no
        // list is set.
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Only forwards to the base class.
        super.notifyDataSetChanged();
    }

    /**
     * Per-row cache of child views, stored as the row's tag by getView.
     */
    public class ViewHolder {
        TextView nameView;
        TextView descView;
        TextView buyNumView;
        TextView marketingView;
        TextView locationView;
        TextView priceView;
        TextView rawPriceView;
        LinearLayout labelContainer;
        LinearLayout locationContainer;
        Button buyButton;

        ImageView ticketImage;
        ImageView locationIcon;
        TextView closedView;
        TextView corporateNameView;
        TextView corporateNameLabel;
        View bottomLine;
    }
}
