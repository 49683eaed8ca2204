/*
 * Loads one ticket by id and shows it, with a banner pager that moves on by itself, a buy button
 * and a refund button. initViews reads ticketId, source and sid, creates the TicketBuyCallbacks,
 * finds the views, wires the listeners and calls loadTicket, which runs TicketDetailsLoadTask with
 * TicketLoadCallback3. setData then fills the texts, the address link, the banners and the buttons
 * from the ticket field. A purchase goes through onBuyClick and buyController; a refund goes
 * through the confirm dialog, onActionConfirmed and TicketRefundTask. The handler carries the
 * banner scroll and the button task, and onDestroy clears it.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBanner;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A ticket's details: its banner, price, shop, address and telephone, with the buy button (or, for
 * a bought ticket, the button that shows its code) and the refund of a paid sale.
 */
public class TicketDetailsActivity extends ZhiyueActivity {

    /**
     * Delay between automatic banner moves, in milliseconds, as Handler.postDelayed takes it.
     */
    static final int BANNER_INTERVAL = 4000;

    ZhiyueApplication app;
    ZhiyueModel zhiyueModel;
    long ticketId;
    int source;
    String sid;
    /**
     * Null at first. onBuyClick and getShareContent test for that, but setData and setButtons read
     * it without a check, so they must run only once it is set.
     */
    VoTicket ticket;

    LoadFailedHelper loadingView;
    View contentLayout;
    ViewPager bannerPager;
    PagerAdapter bannerAdapter;
    /**
     * Reset to 0 by setBanners before the scroll is scheduled.
     */
    int bannerIndex;
    boolean bannerTouching;
    Button buyButton;
    Button actionButton;
    TextView titleText;
    TextView sloganText;
    TextView priceText;
    TextView rawPriceText;
    TextView shopNameText;
    TextView addressText;
    TextView telephoneText;
    TextView introduceText;

    /**
     * Created while the activity is built on the main thread, so every task posted to it runs
     * there.
     */
    final Handler handler = new Handler();
    /**
     * Created on the first schedule and reused afterwards, so removeCallbacks finds the pending
     * run.
     */
    BannerAutoScroll bannerScroll;
    TicketBuyCallbacks buyController;

    /**
     * sid names the user's sale of the ticket that the screen is about (blank for none); source
     * tells where it was opened from.
     */
    public static void start(Activity activity, long ticketId, int source, String sid) {
        Intent intent = new Intent(activity, TicketDetailsActivity.class);
        intent.putExtra("ticketId", ticketId);
        intent.putExtra("source", source);
        intent.putExtra("sid", sid);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ticket_details);
        app = ZhiyueApplication.getInstance();
        zhiyueModel = app.getZhiyueModel();
        ticketId = getIntent().getLongExtra("ticketId", 0);
        source = getIntent().getIntExtra("source", 0);
        sid = getIntent().getStringExtra("sid");
        // Created before any view, so onActivityResult always has it to pass results to.
        buyController = new TicketBuyCallbacks(this);

        contentLayout = findViewById(R.id.td_content);
        bannerPager = (ViewPager) findViewById(R.id.td_banner);
        buyButton = (Button) findViewById(R.id.td_btn_buy);
        actionButton = (Button) findViewById(R.id.td_btn_action);
        titleText = (TextView) findViewById(R.id.td_tv_title);
        sloganText = (TextView) findViewById(R.id.td_tv_slogan);
        priceText = (TextView) findViewById(R.id.td_tv_price);
        rawPriceText = (TextView) findViewById(R.id.td_tv_price_raw);
        shopNameText = (TextView) findViewById(R.id.td_tv_shop_name);
        addressText = (TextView) findViewById(R.id.td_tv_address);
        telephoneText = (TextView) findViewById(R.id.td_tv_telephone);
        introduceText = (TextView) findViewById(R.id.td_tv_introduce);

        findViewById(R.id.td_btn_back).setOnClickListener(new TicketDetailsBackClickListener(this));
        telephoneText.setOnClickListener(new PhoneCallClickListener(this));
        // This touch listener covers the pager as a whole; each page also gets its own
        // BannerTouchListener in the adapter.
        bannerPager.setOnTouchListener(new PressStateTouchListener(this));
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refund always asks first: OK goes to ActionClickListener and cancel to
                // NoOpClickListener.
                DialogHelper.showConfirmDialog(getActivity(), getLayoutInflater(), getString(R.string.ticket_refund_confirm), "",
                        getString(R.string.btn_ok), getString(R.string.btn_cancel), true,
                        new ActionClickListener(TicketDetailsActivity.this), new NoOpClickListener(TicketDetailsActivity.this));
            }
        });
        // Here the LoadFailedHelper's callback is a close listener, not a reload.
        loadingView = new LoadFailedHelper((ViewStub) findViewById(R.id.td_load_failed_stub), new TicketDetailsCloseListener(this));
        loadTicket();
    }

    final void loadTicket() {
        new TicketDetailsLoadTask(this).setCallback(new TicketLoadCallback3(this)).execute();
    }

    /**
     * Loads the ticket again after a change (a refund), so that its state and buttons follow.
     */
    final void reloadTicket() {
        // Only calls loadTicket; the new result comes back through the same TicketLoadCallback3.
        loadTicket();
    }

    final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the screen from the loaded ticket.
     */
    final void setData() {
        titleText.setText(ticket.getTitle());
        sloganText.setText(ticket.getSlogan());
        // A price of 0 or less shows the free text; a price such as 9.9 shows "¥" followed by
        // formatTicketPrice's text for it.
        priceText.setText(ticket.getPrice() > 0 ? "¥" + StringUtils.formatTicketPrice(ticket.getPrice()) : getString(R.string.ticket_free));
        // The original price shows only when it is above 0; otherwise the field is cleared.
        rawPriceText.setText(ticket.getRawPrice() > 0 ? "¥" + StringUtils.formatTicketPrice(ticket.getRawPrice()) : "");
        shopNameText.setText(ticket.getShopName());
        addressText.setText(ticket.getAddress());
        telephoneText.setText(ticket.getTelephone());
        introduceText.setText(ticket.getIntroduce());
        // lbs is "longitude,latitude"; the route needs both.
        String[] lbs = StringUtils.isBlank(ticket.getLbs()) ? new String[0] : ticket.getLbs().split(",");
        // With fewer than two parts, any earlier navigate listener is removed. With "120.1,30.2"
        // the listener gets "30.2" and then "120.1", latitude first.
        addressText.setOnClickListener(lbs.length >= 2 ? new AddressNavigateClickListener(this, lbs[1], lbs[0]) : null);
        // setBanners restarts the auto scroll, so each reload of the ticket starts the pager's
        // timer over.
        setBanners();
        setButtons();
    }

    /**
     * A bought ticket's button shows its code (and a paid one may be refunded); a ticket whose
     * buy status is 2 cannot be bought; any other is bought, or taken when it is free.
     */
    private void setButtons() {
        boolean bought = ticket.getBuyStatus() == 1;
        if (bought) {
            buyButton.setText(R.string.ticket_use);
        } else {
            buyButton.setText(ticket.getPrice() > 0 ? R.string.ticket_buy : R.string.ticket_take);
        }
        // The enabled state and the background use the same status test, so a gray background
        // always goes with a disabled button.
        buyButton.setEnabled(ticket.getBuyStatus() != 2);
        buyButton.setBackgroundResource(ticket.getBuyStatus() != 2 ? R.drawable.btn_comment_blue : R.drawable.btn_comment_gray);
        // Refund shows only for a bought ticket priced above 0; a ticket taken for free never
        // shows it.
        actionButton.setVisibility(bought && ticket.getPrice() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setBanners() {
        // Copied into a final local list, so the adapter below keeps this snapshot even if the
        // ticket field is replaced later.
        final List<TicketBanner> banners = new ArrayList<TicketBanner>();
        if (ticket.getBanners() != null) {
            banners.addAll(ticket.getBanners());
        }
        // Without banners the pages are the ticket's own images, which open nothing.
        final List<String> images = new ArrayList<String>();
        for (TicketBanner banner : banners) {
            images.add(banner.getImage());
        }
        // Ticket images fill in only when there are no banners, because each banner adds one
        // entry. With "a.jpg,b.jpg" the pager shows two pages.
        if (images.isEmpty() && StringUtils.isNotBlank(ticket.getImages())) {
            for (String image : ticket.getImages().split(",")) {
                images.add(image);
            }
        }
        final HeaderHolder header = new HeaderHolder(this);
        bannerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page's key, so comparing
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHolder.getInstance().displayImage(images.get(position), image, ImageLoaderHolder.getDefaultOptions());
                // Only pages that came from banners get click and long-click; pages from ticket
                // images do not. Every page gets the touch listener.
                if (position < banners.size()) {
                    image.setOnClickListener(new BannerClickListener(header, banners.get(position)));
                    image.setOnLongClickListener(new BannerLongClickListener(header));
                }
                image.setOnTouchListener(new BannerTouchListener(header));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same ImageView that instantiateItem added and returned.
                container.removeView((View) object);
            }
        };
        bannerPager.setAdapter(bannerAdapter);
        // With no images the pager is hidden, and the scroll below is still scheduled.
        bannerPager.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        bannerIndex = 0;
        scheduleBannerScroll();
    }

    /**
     * Moves the banner on after the interval; BannerAutoScroll calls it again each time.
     */
    final void scheduleBannerScroll() {
        if (bannerScroll == null) {
            bannerScroll = new BannerAutoScroll(this);
        }
        // Removing first keeps at most one scroll pending, so repeated calls start the 4000 ms
        // wait over instead of stacking moves.
        handler.removeCallbacks(bannerScroll);
        handler.postDelayed(bannerScroll, BANNER_INTERVAL);
    }

    private void onBuyClick() {
        // Taps before the ticket has loaded do nothing.
        if (ticket == null) {
            return;
        }
        if (ticket.getBuyStatus() == 1) {
            // For a bought ticket the button opens the popup with the ticket and source instead of
            // buying again.
            TicketPopupDetailsActivity.start(getActivity(), ticket, source);
            return;
        }
        // Disabled and grayed before buying, so a second tap cannot start another purchase;
        // onBuyFinished brings it back from the ticket's state.
        buyButton.setEnabled(false);
        buyButton.setBackgroundResource(R.drawable.btn_comment_gray);
        trackBuy(ClickTracker.ArticleSourceTypes.CLICK);
        buyController.buyTicket(ticket.getTicketId(), ticket, "", new BuyTicketCallback2(this));
    }

    /**
     * The refund was confirmed in its dialog.
     */
    final void onActionConfirmed() {
        // Grayed and disabled while the refund runs; setButtons only changes this button's
        // visibility.
        actionButton.setEnabled(false);
        actionButton.setBackgroundResource(R.drawable.btn_comment_gray);
        new TicketRefundTask(this).setCallback(new TicketRefundCallback(this)).execute();
    }

    /**
     * A purchase ended (bought, failed or left): the buttons come back, and the screen shows what
     * the ticket now is.
     */
    final void onBuyFinished() {
        setButtons();
        // setButtons applies the ticket's state at once; EnableButtonsTask is posted, so it runs
        // after the current message on the same thread.
        handler.post(new EnableButtonsTask(this));
    }

    final void trackBuy(String action) {
        // The ticket id and the source are sent as text, and the last argument is empty.
        new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.TICKET, ClickTracker.ViewSourceTypes.BUY_TICKET,
                String.valueOf(ticketId), action, ClickTracker.ClickSourceTypes.TICKET, String.valueOf(source), "");
    }

    /**
     * What a share of the ticket sends: its share data, reported as a coupon's share (source 3).
     */
    final ShareContent getShareContent() {
        // Callers get null before the ticket has loaded or when it carries no share data.
        if (ticket == null || ticket.getSocialShare() == null) {
            return null;
        }
        SocialShare share = ticket.getSocialShare();
        // When the share has no image of its own, the image falls back to the ticket's images
        // text.
        return new ShareContent(share.getTitle(), String.valueOf(ticket.getTicketId()), null, share.getDesc(), 0, share.getUrl(),
                ShareContent.buildImageInfos(StringUtils.isNotBlank(share.getImage()) ? share.getImage() : ticket.getImages()), 3,
                app.getAppName(), false) {
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to buyController first, whatever its request code.
        buyController.onActivityResult(requestCode, resultCode, data);
        // Sent to log in or bind a phone first, the purchase did not start.
        if (requestCode == 10091 || requestCode == 10093) {
            onBuyFinished();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending post stops the banner loop and any button task from running
        // against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * What the banner's pages reach the screen through.
     */
    static class HeaderHolder {
        /**
         * Its only state, the activity, is handed to every banner listener through this holder.
         */
        final TicketDetailsActivity activity;

        HeaderHolder(TicketDetailsActivity activity) {
            this.activity = activity;
        }
    }
}
