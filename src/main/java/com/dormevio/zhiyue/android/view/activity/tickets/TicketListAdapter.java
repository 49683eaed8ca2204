/*
 * List adapter that shows one header view followed by one row per recommended ticket. Position 0
 * gets the view from the TicketListHeaderView and position n (n ≥ 1) shows tickets.get(n - 1), so
 * the count is one more than the ticket list size. Each row is bound from a VoTicket: cover image,
 * texts, prices, sold count, shop, address with an optional roadmap link, and tags, with click
 * listeners for the shop area, the address and the row. setRecommend replaces the list contents
 * and refreshes, and each refresh first releases any JZVideoPlayer videos.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketListAdapter extends BaseAdapter {

    /**
     * Used to load drawables and inflate tag views, and read by the row listeners as the context
     * for the screens they start.
     */
    Activity activity;

    TicketRecommend recommend;

    /**
     * Taken from recommend.getTickets() when a recommend is given, else a new empty list;
     * setRecommend clears and refills it in place when it is non-null.
     */
    List<VoTicket> tickets;

    int type;

    /**
     * Supplies the view returned for position 0, the first row of the list.
     */
    TicketListHeaderView footerFactory;

    /**
     * Created once from the activity and used for every row inflation.
     */
    private final LayoutInflater inflater;

    public TicketListAdapter(Activity activity, TicketRecommend recommend,
                             TicketListHeaderView footerFactory, int type) {
        this.activity = activity;
        this.recommend = recommend;
        this.type = type;
        this.footerFactory = footerFactory;
        // A null recommend gives an empty list, so the adapter shows only the header row.
        if (recommend != null) {
            this.tickets = recommend.getTickets();
        } else {
            this.tickets = new ArrayList<VoTicket>();
        }
        this.inflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        // Adds one for the header, so 3 tickets give a count of 4; a null list gives 0, which
        // hides even the header.
        return tickets != null ? tickets.size() + 1 : 0;
    }

    public Object getItem(int position) {
        return tickets != null ? tickets.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0 and type 1 every ticket row, so recycled ticket rows
        // are never handed back for the header.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Any exception thrown while binding is logged and the current view is returned instead of
        // being thrown on.
        try {
            ViewHolder vh = null;
            if (getItemViewType(position) == 0) {
                // The header view is returned before the ticket lookup below, so position - 1
                // there is never -1.
                return footerFactory.getView();
            } else {
                // A convertView is reused only when its tag is a ViewHolder; otherwise a new row
                // is inflated and its child views are looked up once and kept in a new holder.
                if (view != null
                        && view.getTag() != null
                        && view.getTag() instanceof ViewHolder) {
                    vh = (ViewHolder) view.getTag();
                } else {
                    // Inflated with a null parent, so the layout root's layout_* attributes are
                    // not applied.
                    view = inflater.inflate(R.layout.layout_ticket_list_item, null);
                    vh = new ViewHolder();
                    vh.coverImage = (ImageView) view.findViewById(R.id.tl_iv_juan);
                    vh.nameText = (TextView) view.findViewById(R.id.tl_tv_juan_name);
                    vh.sloganText = (TextView) view.findViewById(R.id.tl_tv_juan_desc);
                    vh.marketText = (TextView) view.findViewById(R.id.tl_tv_juan_marketing);
                    vh.priceText = (TextView) view.findViewById(R.id.tl_tv_juan_price);
                    vh.rawPriceText = (TextView) view.findViewById(R.id.tl_tv_juan_price_raw);
                    vh.buyCountText = (TextView) view.findViewById(R.id.tl_tv_juan_buyNum);
                    //商家信息
                    vh.corporateContainer = (LinearLayout) view.findViewById(R.id.tl_tv_jun_corporate_name_container);
                    vh.tagContainer = (LinearLayout) view.findViewById(R.id.tl_tv_juan_label_container);
                    vh.shopNameText = (TextView) view.findViewById(R.id.tl_tv_jun_corporate_name);
                    vh.shopAuditLabel = (TextView) view.findViewById(R.id.tl_tv_jun_corporate_name_label);
                    vh.addressText = (TextView) view.findViewById(R.id.tl_tv_jun_location);
                    vh.locationIcon = (ImageView) view.findViewById(R.id.tl_iv_jun_location);
                    view.setTag(vh);
                }
            }
            // Position 1 maps to tickets.get(0), removing the header offset.
            final VoTicket ticket = tickets.get(position - 1);
            // A null entry skips binding, leaving whatever a recycled view last showed.
            if (ticket != null) {
                if (StringUtils.isNotBlank(ticket.getImages())) {
                    // Only the first comma-separated image URL is shown; "a.jpg,b.jpg" shows
                    // "a.jpg".
                    String img = ticket.getImages().split(",")[0];
                    ImageLoaderHolder.getInstance().displayImage(img, vh.coverImage, ImageLoaderHolder.defaultOptions());
                } else {
                    // Without images a local placeholder drawable is set, which also replaces any
                    // image left on a recycled view.
                    vh.coverImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_juan));
                }
                // Each optional text is hidden when blank, so a recycled row does not keep the
                // previous ticket's text.
                if (StringUtils.isNotBlank(ticket.getTitle())) {
                    vh.nameText.setVisibility(View.VISIBLE);
                    vh.nameText.setText(ticket.getTitle());
                } else {
                    vh.nameText.setVisibility(View.GONE);
                }
                if (StringUtils.isNotBlank(ticket.getSlogan())) {
                    vh.sloganText.setVisibility(View.VISIBLE);
                    vh.sloganText.setText(ticket.getSlogan());
                } else {
                    vh.sloganText.setVisibility(View.GONE);
                }
                if (StringUtils.isNotBlank(ticket.getMarket())) {
                    vh.marketText.setVisibility(View.VISIBLE);
                    vh.marketText.setText(ticket.getMarket());
                } else {
                    vh.marketText.setVisibility(View.GONE);
                }
                //商家信息
                vh.shopNameText.setText(ticket.getShopName());
                // A new listener is attached on each bind, so a recycled row points at the ticket
                // it now shows.
                vh.corporateContainer.setOnClickListener(new ShopUserClickListener(this, ticket));
                //销售价格
                if (ticket.getPrice() > 0) {
                    vh.priceText.setText("¥" + StringUtils.formatTicketPrice(ticket.getPrice()));
                } else {
                    vh.priceText.setText("免费");
                }
                //原始价格
                if (ticket.getRawPrice() > 0) {
                    vh.rawPriceText.setText("¥" + StringUtils.formatTicketPrice(ticket.getRawPrice()));
                    vh.rawPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    vh.rawPriceText.setVisibility(View.VISIBLE);
                } else {
                    vh.rawPriceText.setVisibility(View.GONE);
                }
                //已售人数
                if (ticket.getSellOutCnt() > 0) {
                    if (ticket.getPrice() > 0) {
                        vh.buyCountText.setText(ticket.getSellOutCnt() + "人已买");
                    } else {
                        vh.buyCountText.setText(ticket.getSellOutCnt() + "人已领取");
                    }
                    vh.buyCountText.setVisibility(View.VISIBLE);
                } else {
                    vh.buyCountText.setVisibility(View.GONE);
                }
                //地址
                vh.addressText.setVisibility(View.VISIBLE);
                vh.locationIcon.setVisibility(View.VISIBLE);
                vh.addressText.setOnClickListener(null);
                vh.addressText.setClickable(false);
                if (StringUtils.isNotBlank(ticket.getAddress())) {
                    vh.addressText.setText(ticket.getAddress());
                    //设置导航点击监听器
                    String lbs = ticket.getLbs();
                    if (StringUtils.isNotBlank(lbs)) {
                        // With fewer than two comma-separated parts no listener is set, and the
                        // address stays not clickable.
                        String[] lbss = lbs.split(",");
                        if (lbss != null && lbss.length >= 2) {
                            final String lbsY = lbss[0];
                            final String lbsX = lbss[1];
                            vh.addressText.setOnClickListener(new AddressRoadmapClickListener(this, lbsX, lbsY, ticket));
                        }
                    }

                } else {
                    // A blank address shows a no-address placeholder and gets no click listener.
                    vh.addressText.setText("暂无地址");
                }
                //标签
                if (StringUtils.isNotBlank(ticket.getTags())) {
                    vh.tagContainer.setVisibility(View.VISIBLE);
                    // Old tag views are removed first, since a recycled row's container still
                    // holds the previous ticket's tags.
                    vh.tagContainer.removeAllViews();
                    // One tag view is inflated per comma-separated part, including empty middle
                    // parts, so "a,,b" gives three tags.
                    String[] tags = ticket.getTags().split(",");
                    for (String str : tags) {
                        View tagView = activity.getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_tag, null);
                        TextView juanTagTv = (TextView) tagView.findViewById(R.id.ch_tv_juan_tag);
                        juanTagTv.setText(str);
                        vh.tagContainer.addView(tagView);
                    }
                } else {
                    vh.tagContainer.setVisibility(View.GONE);
                }
                //审核
                if (ticket.getShopAudit() == 1) {
                    vh.shopAuditLabel.setVisibility(View.VISIBLE);
                } else {
                    vh.shopAuditLabel.setVisibility(View.GONE);
                }
                // Set last, once every field of this ticket is bound.
                view.setOnClickListener(new TicketClickListener(this, ticket));
            }
            return view;
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("TicketListAdapter", " getView error :", e);
        }
        return view;

    }

    /**
     * A null recommend, or one with no ticket list, leaves the current rows as they are; otherwise
     * the list is emptied, refilled and the list view notified.
     */
    public void setRecommend(TicketRecommend recommend) {
        if (recommend != null && recommend.getTickets() != null) {
            this.recommend = recommend;
            if (tickets != null) {
                tickets.clear();
            } else {
                tickets = new ArrayList<VoTicket>();
            }
            tickets.addAll(recommend.getTickets());
            notifyDataSetChanged();
        }

    }

    /**
     * Holds a row's child views so each recycled row is bound without looking them up again.
     */
    public class ViewHolder {
        ImageView coverImage; //券的图片
        TextView nameText;   //券的主标题
        TextView sloganText;   //券的副标题
        TextView marketText;   //营销描述
        TextView priceText;   //券的现价
        TextView rawPriceText;   //券的原价
        TextView buyCountText;   //购买的人数
        LinearLayout tagContainer;   //券的标签容器
        LinearLayout corporateContainer;   //商家的容器
        TextView shopNameText;   //商家的名字
        TextView shopAuditLabel;   //商家符合认证的标签
        TextView addressText;   //券的地址
        ImageView locationIcon;   //券地址图片
    }


    @Override
    public void notifyDataSetChanged() {
        // JZVideoPlayer.releaseAllVideos() runs before every refresh, including those from setRecommend.
        JZVideoPlayer.releaseAllVideos();
        // The parent call then makes the list rebind its visible rows.
        super.notifyDataSetChanged();
    }
}
