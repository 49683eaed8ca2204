/*
 * Builds and drives the header above a ticket list: a headline image pager with page dots and
 * auto-scroll, and a row of recommend tabs. setRecommend feeds data in, shows or hides each
 * section, fills the pager adapter and rebuilds the dots and tabs. Auto-scroll is a Handler loop:
 * scheduleAutoScroll posts an AutoScrollTask, which moves a page and calls scheduleAutoScroll
 * again, while onPause removes the pending post and onResume restarts it. Touch listeners set
 * userTouching so the loop holds still under a finger, and clicks go out through
 * HeadlineActionListener and TabSelectListener.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommendTab;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class TicketListHeaderView {

    /**
     * Height-to-width ratio of the pager area; on a 1080 px wide screen the height is (int)(1080 *
     * 0.5625) = 607 px. Because it is static, it is read when each instance is built.
     */
    public static float aspectRatio = 0.5625f;
    /**
     * Screen width in pixels, taken once at construction; it is also the width requested for each
     * headline image.
     */
    private final int width;
    private int height;
    private RelativeLayout pagerContainer;

    private RelativeLayout footerLayout;
    HeadlinePagerAdapter adapter;
    UninterceptableViewPager headlinePager;
    private LinearLayout indicatorLayout;
    /**
     * One dot per headline. updateIndicators rebuilds it only when there are two or more
     * headlines, and onPageSelected indexes it by page position.
     */
    ImageView[] indicators;
    /**
     * Created once by scheduleAutoScroll and reused, so removeCallbacks can cancel the one pending
     * tick.
     */
    Runnable runnable;
    Handler handler;
    /**
     * Set by onPause and cleared by onResume; while it is true, scheduleAutoScroll posts nothing,
     * which ends the loop.
     */
    private boolean paused = false;
    /**
     * Written by the touch listeners and read by AutoScrollTask; while it is true, the pager stays
     * on its current page.
     */
    boolean userTouching = false;

    private LinearLayout tabContainer;
    /**
     * Id of the tab to highlight; 0 means none was chosen, and buildTabs then highlights the first
     * tab.
     */
    int selectedTabId;
    /**
     * Page the auto-scroll last moved to; AutoScrollTask compares it with the pager's current item
     * to tell whether the page changed some other way.
     */
    int currentPage;

    Activity activity;
    /**
     * Delay in milliseconds between ticks; a value of 0 or less stops scheduleAutoScroll from
     * posting.
     */
    int autoScrollInterval = 4000;
    private ZhiyueApplication app;
    private View headerView;
    List<TicketRecommendTab> tabs;
    TicketRecommend recommend;
    List<HeadLine> headlines;

    /**
     * Optional; a null value only skips the click and scroll-state reports.
     */
    final HeadlineActionListener headlineListener;

    public interface HeadlineActionListener {
        void onHeadlineClick(HeadLine headline, int pos);
        void onPageScrollState(int state, int currentItem);
    }

    public interface TabSelectListener {
        void onClick(int tabId);
    }
    final TabSelectListener tabSelectListener;

    /**
     * Computes the pager height from the screen width and then inflates the views. headerView is
     * still null at this point, so initViews always runs and the first tick is scheduled here. The
     * Handler is created on the calling thread's Looper, so the constructor must run on a thread
     * that has one.
     */
    public TicketListHeaderView(final Activity activity, final HeadlineActionListener headlineListener, TabSelectListener tabSelectListener) {
        selectedTabId = 0;
        currentPage = 0;
        this.activity = activity;
        this.headlineListener = headlineListener;
        this.tabSelectListener = tabSelectListener;
        this.app = (ZhiyueApplication) activity.getApplication();
        this.width = app.getDisplayHelper().getDisplayMetrics().widthPixels;
        this.height = (int) (width * aspectRatio);
        if(headerView == null) {
            initViews();
        }
    }

    public View getView() {
        return headerView;
    }

    /**
     * Inflates the header layout and wires the pager: a touch listener on the container, a page
     * change listener, an empty adapter, and two offscreen pages kept on each side. The first tick
     * is posted before any headlines arrive; while the adapter is empty, AutoScrollTask only
     * reschedules.
     */
    private void initViews() {
        this.headerView = activity.getLayoutInflater().inflate(R.layout.layout_ticket_list_header_view, null);

        pagerContainer = (RelativeLayout) headerView.findViewById(R.id.headline_pager_container);

        pagerContainer.setOnTouchListener(new PagerTouchListener(this));

        footerLayout = (RelativeLayout) headerView.findViewById(R.id.headline_footer);
        headlinePager = (UninterceptableViewPager) headerView.findViewById(R.id.headline_pager);
        indicatorLayout = (LinearLayout) headerView.findViewById(R.id.headline_nav);

        tabContainer = (LinearLayout) headerView.findViewById(R.id.tl_ll_juan_tag_container);

        headlinePager.setOffscreenPageLimit(2);
        headlinePager.setOnPageChangeListener(new HeadlinePageChangeListener());

        adapter = new HeadlinePagerAdapter();
        headlinePager.setAdapter(adapter);

        scheduleAutoScroll();
    }

    /**
     * Forwards scroll state changes with the current item to the HeadlineActionListener, and
     * restyles the dots on each page selection.
     */
    @NBSInstrumented
    private class HeadlinePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (headlineListener != null) {
                headlineListener.onPageScrollState(state, headlinePager.getCurrentItem());
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        /**
         * Gives every other dot the normal drawable and square params, then gives the selected one
         * the focus drawable and the wider params. It indexes indicators by position, so it relies
         * on updateIndicators having built one dot per page.
         */
        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            LayoutParams params = createIndicatorParams();
            for (int i = 0; i < indicators.length; i++) {
                if (position != i) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                    indicators[i].setLayoutParams(params);
                }
            }
            indicators[position].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
            indicators[position].setLayoutParams(createSelectedIndicatorParams());
            indicatorLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            NBSActionInstrumentation.onPageSelectedExit();
        }
    };

    /**
     * Pager adapter over the header's headline list; each page is an inflated headline_item
     * showing the headline image, with tap, long-press and touch listeners.
     */
    class HeadlinePagerAdapter extends PagerAdapter {

        // Enclosing header view, reached by the item listeners
        final TicketListHeaderView outer = TicketListHeaderView.this;

        List<HeadLine> headlines;

        private HeadlinePagerAdapter() {
        }

        /**
         * Stores only the list reference; the caller must then call notifyDataSetChanged, as
         * setRecommend does.
         */
        public void setHeadlines(List<HeadLine> headlines) {
            this.headlines = headlines;
        }

        /**
         * A null list counts as zero pages, so AutoScrollTask and updateIndicators never index
         * into it.
         */
        @Override
        public int getCount() {
            return headlines == null ? 0 : headlines.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * If the headline, its show data or its image id is missing, the inflated view is returned
         * without being added to the container, so that page shows nothing. Otherwise the image is
         * requested at the pager's width and height.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = activity.getLayoutInflater().inflate(R.layout.headline_item, null);
            final HeadLine headline = headlines.get(position);
            if (headline == null || headline.getShow() == null || StringUtils.isBlank(headline.getShow().getImageId())) {
                return view;
            }

            RoundImageView img = (RoundImageView) view.findViewById(R.id.img);
            img.setBorderRadius(0);
            ImageLoaderHolder.getInstance().displayImage(
                    img,
                    headline.getShow().getImageId(),
                    width,
                    height, null,
                    ImageLoaderHolder.getDefaultOptions());
            // A null link clears the click listener so taps do nothing; otherwise
            // HeadlineClickListener opens the link.
            if (headline.getLink() == null) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(new HeadlineClickListener(this, headline, position));
            }
            container.addView(view);
            view.setOnLongClickListener(new HeadlineLongClickListener(this));
            view.setOnTouchListener(new HeadlineTouchListener(this));
            return view;
        }

        /**
         * Detaches the page and, when it is a ViewGroup, also removes its children.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object instanceof ViewGroup) {
                ((android.view.ViewGroup) object).removeAllViews();
            }
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so a
         * new headline list replaces all the old pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * A null recommend leaves the header unchanged. With no headlines the pager is hidden but the
     * adapter keeps its old list; with no tabs the tab row is hidden, and selectedId is applied
     * only when tabs are present.
     */
    public void setRecommend(TicketRecommend recommend, int selectedId) {
        if (recommend == null)
            return;

        this.recommend = recommend;
        if (recommend.getHeadlines() == null || recommend.getHeadlines().size() <= 0) {
            this.pagerContainer.setVisibility(View.GONE);
        } else {
            this.pagerContainer.setVisibility(View.VISIBLE);
            this.headlines = recommend.getHeadlines();
            adapter.setHeadlines(headlines);
            notifyDataSetChanged();
            // Runs after the adapter has the new list, because updateIndicators sizes the dots
            // from adapter.getCount().
            updateIndicators();
        }
        if (recommend.getTabs() == null || recommend.getTabs().size() <= 0) {
            this.tabContainer.setVisibility(View.GONE);
        } else {
            this.tabContainer.setVisibility(View.VISIBLE);
            this.tabs = recommend.getTabs();
            this.selectedTabId = selectedId;
            buildTabs();
        }
    }

    /**
     * Replaces the tab row with one single-line, ellipsized TextView per tab, each carrying a
     * TabClickListener. Any exception while building is logged and the row is left as far as it
     * got.
     */
    private void buildTabs() {

        try {
            if (tabContainer == null) {
                return;
            }
            if (tabs == null || tabs.size() < 1) {
                tabContainer.setVisibility(View.GONE);
                return;
            }
            tabContainer.removeAllViews();
            // add tabs
            float scale = activity.getResources().getDisplayMetrics().density;
            // Converts dp to px with rounding: at density 3.0, 16 dp gives (int)(48.5) = 48 px and
            // 2 dp gives 6 px.
            int padding_18 = (int) (16 * scale + 0.5f);
            int padding_5 = (int) (16 * scale + 0.5f);
            int padding_vertical = (int) (2 * scale + 0.5f);
            Resources resource = activity.getResources();
            for (int i = 0; i < tabs.size(); i++) {
                final TicketRecommendTab tab = tabs.get(i);
                TextView tabView = new TextView(activity);
                LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, padding_5, 0);
                tabView.setLayoutParams(layoutParams);
                tabView.setPadding(padding_18, padding_vertical, padding_18, padding_vertical);
                tabView.setEllipsize(TextUtils.TruncateAt.END);
                tabView.setMaxLines(1);
                tabView.setSingleLine();
                tabView.setTextSize(16);

                int tabId = tab.getTabId();
                String content = tab.getName();
                tabView.setText(content);
                // For example, selectedTabId 0 highlights the tab at index 0, and selectedTabId 7
                // highlights the tab whose id is 7, or none if no tab has that id.
                if ((selectedTabId == 0 && i == 0) || selectedTabId == tabId) {
                    tabView.setBackgroundResource(R.drawable.ticket_list_tag_blue);
                    int colorTab = resource.getColor(R.color.iOS7_h0__district);
                    tabView.setTextColor(colorTab);
                } else {
                    tabView.setBackgroundResource(R.drawable.ticket_list_tag_gray);
                    int colorTab = resource.getColor(R.color.iOS7_a__district);
                    tabView.setTextColor(colorTab);
                }
                tabView.setOnClickListener(new TabClickListener(this, tab));
                tabContainer.addView(tabView);
            }

        } catch (Exception e) {
            LogUtils.logErrorWithTrace("TicketListHeaderView", "setTabs error : ", e);
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets paused and removes any pending tick. A tick that is already running still calls
     * scheduleAutoScroll, which then posts nothing.
     */
    public void onPause() {
        synchronized (this) {
            paused = true;
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Clears paused and posts a fresh tick, which restarts the loop.
     */
    public void onResume() {
        synchronized (this) {
            paused = false;
            scheduleAutoScroll();
        }
    }

    /**
     * Keeps at most one tick pending by removing the old post before adding the new one. The
     * Handler is made on the first call and bound to the calling thread's Looper.
     */
    final void scheduleAutoScroll() {
        synchronized (this) {
            if (autoScrollInterval > 0 && !paused) {
                if (handler == null) {
                    handler = new Handler();
                }
                if (runnable == null) {
                    runnable = new AutoScrollTask(this);
                }
                if (handler != null && runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                handler.postDelayed(runnable, autoScrollInterval);
            }
        }
    }

    /**
     * Selected dot: headline_pager_indicator_width wide and headline_pager_indicator_size tall,
     * with the edge dimension as a left margin only.
     */
    public static LinearLayout.LayoutParams createSelectedIndicatorParams() {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        int height = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int width = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_width);
        int edge = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(edge, 0, 0, 0);
        return params;
    }

    /**
     * Normal dot: a square with headline_pager_indicator_size as each side, and the same left
     * margin as the selected dot.
     */
    public static LinearLayout.LayoutParams createIndicatorParams() {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        int height = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int width = height;
        int edge = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(edge, 0, 0, 0);
        return params;
    }

    /**
     * Rebuilds the dots from adapter.getCount(). With zero or one headline, the row is left empty.
     * With two or more, dot 0 is focused, the pager goes to page 0, and the dot row and footer are
     * shown.
     */
    private void updateIndicators() {
        LayoutParams params = createIndicatorParams();
            indicatorLayout.removeAllViews();
            if (adapter.getCount() <= 1) {
            } else if (adapter.getCount() > 0) {
                indicators = new ImageView[adapter.getCount()];
                for (int i = 0; i < adapter.getCount(); i++) {
                    ImageView iv = new ImageView(activity);
                    iv.setLayoutParams(params);
                    indicators[i] = iv;
                    if (i == 0) {
                        indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
                        indicators[i].setLayoutParams(createSelectedIndicatorParams());
                    } else
                        indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                    indicatorLayout.addView(indicators[i]);
                }
                headlinePager.setCurrentItem(0);
                indicatorLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
            }
    }

}
