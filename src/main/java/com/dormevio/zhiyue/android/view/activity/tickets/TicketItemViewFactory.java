/*
 * Builds the list row for one ticket. It inflates the item layout and fills in the title, slogan,
 * marketing text, image, prices, tags, sales count, shop, address and status. It then attaches
 * click handlers for the location, the action button and the whole row, and the button leads
 * either to management or to the purchase popup depending on showManage. The finished row is
 * appended to the panel when one is given and is also returned.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

public class TicketItemViewFactory {
    /**
     * Returns the row, or null when ticket is null or any step throws. The value of source is
     * handed to the click listeners, which use it to pick the tracking entry type.
     */
    public static View createJuanView(final Activity activity, ViewGroup panelAllJuan, final VoTicket ticket, boolean showManage, final int source) {
        if (ticket == null) {
            return null;
        }
        View juanView = null;
        try {
            // The row is inflated with no parent, so the attributes of its root layout are not
            // applied; addView later gives it the panel's default params.
            juanView = activity.getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_item, null);
            TextView juanName = (TextView)juanView.findViewById(R.id.ch_tv_juan_name);
            TextView juanDesc = (TextView)juanView.findViewById(R.id.ch_tv_juan_desc);
            Button btnBuy = (Button)juanView.findViewById(R.id.ch_jun_btn_buy);
            TextView tvMarketing = (TextView)juanView.findViewById(R.id.ch_tv_juan_marketing);
            TextView tvPrice = (TextView)juanView.findViewById(R.id.ch_tv_juan_price);
            TextView tvRawPrice = (TextView)juanView.findViewById(R.id.ch_tv_juan_price_raw);
            TextView tvSellOutCnt = (TextView)juanView.findViewById(R.id.ch_tv_juan_buyNum);
            LinearLayout llLabelContainer = (LinearLayout)juanView.findViewById(R.id.ch_tv_juan_label_container);

            TextView tvName = (TextView)juanView.findViewById(R.id.ch_tv_jun_corporate_name);
            TextView tvNameLabel = (TextView)juanView.findViewById(R.id.ch_tv_jun_corporate_name_label);
            TextView tvLocation = (TextView)juanView.findViewById(R.id.ch_tv_jun_location);
            ImageView ivLocation = (ImageView)juanView.findViewById(R.id.ch_iv_jun_location);
            ImageView ivJuan = (ImageView)juanView.findViewById(R.id.ch_iv_juan);
            LinearLayout llLocation = (LinearLayout)juanView.findViewById(R.id.ch_ll_jun_location);
            TextView tvIsClosed = (TextView)juanView.findViewById(R.id.ch_tv_juan_isclosed);
            // 优惠券名
            juanName.setText(ticket.getTitle());
            // 描述
            if (StringUtils.isNotBlank(ticket.getSlogan())) {
                juanDesc.setText(ticket.getSlogan());
            } else {
                // An empty slogan or empty marketing text hides its view instead of leaving a
                // blank line.
                juanDesc.setVisibility(View.GONE);
            }
            // 营销声明
            if (StringUtils.isNotBlank(ticket.getMarket())) {
                tvMarketing.setText(ticket.getMarket());
            } else {
                tvMarketing.setVisibility(View.GONE);
            }
            // 图片
            if (StringUtils.isNotBlank(ticket.getImages())) {
                // Only the first entry of the comma-separated image list is shown; for example,
                // a.jpg,b.jpg loads a.jpg. With no images, the bundled placeholder icon is used.
                String imageUrl = ticket.getImages().split(",")[0];
                ImageLoaderHolder.getInstance().displayImage(imageUrl, ivJuan, ImageLoaderHolder.defaultImageOptions());
            } else {
                ivJuan.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_juan));
            }
            // 价格
            if (ticket.getPrice() > 0) {
                // A price above zero is formatted by StringUtils.formatTicketPrice after a yuan
                // sign, and zero or below reads as free.
                tvPrice.setText("¥" + StringUtils.formatTicketPrice(ticket.getPrice()));
            } else {
                tvPrice.setText("免费");
                btnBuy.setText("领取");
            }
            // 原价
            if (ticket.getRawPrice() > 0) {
                tvRawPrice.setText("¥" + StringUtils.formatTicketPrice(ticket.getRawPrice()));
                // setFlags replaces the paint's flags with strike-through plus anti-aliasing.
                tvRawPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
                tvRawPrice.setVisibility(View.VISIBLE);
            } else {
                tvRawPrice.setVisibility(View.GONE);
            }
            // 标签
            if (StringUtils.isNotBlank(ticket.getTags())) {
                // Old tag views are cleared first, then each comma-separated tag gets its own
                // inflated chip; for example, new,hot yields two chips.
                llLabelContainer.removeAllViews();
                String[] tagsStr = ticket.getTags().split(",");
                for (String tagStr : tagsStr) {
                    View rootView = activity.getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_tag, null);
                    TextView txtView = (TextView)rootView.findViewById(R.id.ch_tv_juan_tag);
                    txtView.setText(tagStr);
                    llLabelContainer.addView(rootView);
                }
            }
            // 已售/领取人数
            if (ticket.getSellOutCnt() > 0) {
                // The count reads as bought for paid tickets and as claimed for free ones.
                if (ticket.getPrice() > 0) {
                    tvSellOutCnt.setText(ticket.getSellOutCnt() + "人已买");
                } else {
                    tvSellOutCnt.setText(ticket.getSellOutCnt() + "人已领取");
                }
                tvSellOutCnt.setVisibility(View.VISIBLE);
            } else {
                tvSellOutCnt.setVisibility(View.GONE);
            }
            // 商户
            tvName.setText(ticket.getShopName());
            // The label beside the shop name shows only when shopAudit is 1.
            if (ticket.getShopAudit() == 1) {
                tvNameLabel.setVisibility(View.VISIBLE);
            } else {
                tvNameLabel.setVisibility(View.GONE);
            }
            // 地址
            ivLocation.setVisibility(View.VISIBLE);
            tvLocation.setVisibility(View.VISIBLE);
            final String address = ticket.getAddress();
            if (StringUtils.isNotBlank(address)) {
                tvLocation.setText(ticket.getAddress());
                final String lbs = ticket.getLbs();
                if (StringUtils.isNotBlank(lbs)) {
                    // lbs is read as latitude then longitude, so 31.2,121.4 gives lat 31.2 and lng
                    // 121.4, and any extra parts are ignored. With fewer than two parts, or a
                    // blank lbs, no handler is set and the address is shown but cannot be tapped.
                    String[] loc = lbs.split(",");
                    if (loc != null && loc.length >= 2) {
                        final String lat = loc[0];
                        final String lng = loc[1];
                        llLocation.setOnClickListener(new RoadmapClickListener2(activity, lng, lat, address));
                    }
                }
            } else {
                // Without an address, the placeholder text is shown and no route handler is
                // attached.
                tvLocation.setText("暂无地址");
            }
            // 过期
            if (ticket.getStatus() == 0) {
                // Status 0 shows the closed label; any other status hides it.
                tvIsClosed.setVisibility(View.VISIBLE);
            } else {
                tvIsClosed.setVisibility(View.GONE);
            }
            // 按钮
            btnBuy.setVisibility(View.VISIBLE);
            if (showManage) {// 显示管理入口
                // 审核中的券
                if (ticket.getAudit() == 0) {
                    btnBuy.setText("审核中");
                } else {
                    btnBuy.setText("去管理");
                }
                btnBuy.setBackgroundResource(R.drawable.btn_comment_blue);
                btnBuy.setOnClickListener(new TicketManageClickListener(activity, ticket));
            } else {// 显示购买
                // Outside manage mode, buyStatus 1 shows the verify label; otherwise paid tickets
                // show buy and free ones show claim. The button always opens the purchase popup.
                if (ticket.getBuyStatus() == 1) {
                    btnBuy.setText("验劵");
                } else {
                    if (ticket.getPrice() > 0) {
                        btnBuy.setText("购买");
                    } else {
                        btnBuy.setText("领取");
                    }
                }
                btnBuy.setBackgroundResource(R.drawable.btn_comment_blue);
                btnBuy.setOnClickListener(new TicketPopupClickListener(activity, ticket, source));
            }
            // A tap anywhere else on the row opens the ticket itself.
            juanView.setOnClickListener(new TicketItemClickListener(ticket, activity, source));
            // Attaching is the final step, so a row that fails during setup is not added to the
            // panel.
            if (panelAllJuan != null) {
                panelAllJuan.addView(juanView);
            }
        } catch (Exception ex) {
            // A failure is logged and turned into a null return, the same as the null-ticket case.
            LogUtils.logErrorWithTrace("TicketCommonItmeView", "initJuanView error ", ex);
            juanView = null;
        }
        return juanView;
    }
}
