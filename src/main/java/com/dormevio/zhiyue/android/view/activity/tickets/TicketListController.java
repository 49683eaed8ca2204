/*
 * Drives a coupon ticket list screen inside a host activity. inflateStubView wires the header,
 * load-failed view and pull-to-refresh list, stores the last known location in lbs and starts the
 * first load. Each load pairs a new RecommendLoadTask with a RecommendLoadCallback. Those helpers
 * read type, lbs, tabId and zhiyueModel from this object and call back into showRecommend,
 * showLocation, updateFloatFix, showNoData and completeRefresh. Tab clicks and retries change
 * tabId or call loadData again.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.api.model.meta.ticket.DynamicLocation;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.corporate.LocationHelper;
import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;
import com.dormevio.zhiyue.android.view.activity.creator.ActivityDelegate;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.FloatFixView;

public class TicketListController extends ActivityDelegate {

    TicketListAdapter ticketAdapter;
    ZhiyueModel zhiyueModel;
    private TicketListHeaderView tabAdapter;
    LoadMoreListView listView;
    LoadFailedHelper loadFailedHelper;

    private ViewStub loadFailedStub;
    /**
     * Sent to the model and the adapter, and used to pick the fallback title; both constructors
     * overwrite this default.
     */
    int type = 1;
    /**
     * Stays null when no last known location was found.
     */
    String lbs;
    /**
     * Stays 0 until a tab is clicked; each new query reads it.
     */
    int tabId;
    private TextView rightHeaderText;
    private FloatFixView floatFixView;
    View.OnClickListener fixClickListener;
    private String title = "";//标题
    private boolean showBackButton = false;//默认不显示返回按钮

    public TicketListController(Activity activity, View activityView,String title, int type) {
        super(activity, activityView);
        this.title = title;
        this.type = type;
    }

    /**
     * Same as the four-argument constructor but can show the back button, which also raises the
     * floating fix view.
     */
    public TicketListController(Activity activity, View activityView,String title, int type,boolean showBackButton) {
        super(activity, activityView);
        this.title = title;
        this.type = type;
        this.showBackButton = showBackButton;
    }

    @Override
    public boolean inflateStubView(Bundle savedInstanceState, Object data) {
        super.inflateStubView(savedInstanceState, data);

        // The model and the views must exist before loadData, because the task queries zhiyueModel
        // and the callback writes to listView, loadFailedHelper and rightHeaderText.
        zhiyueModel = ZhiyueApplication.getInstance().getModel();
        initView();

        Location location = LocationHelper.getLastKnownLocation(getActivity());
        if (location != null) {
            // Longitude comes first: longitude 120.5 and latitude 30.25 give "120.5,30.25", set
            // before the first load so that query already carries it.
            lbs = Double.toString(location.getLongitude()) + ","
                    + Double.toString(location.getLatitude());
            LogUtils.logDebug("TicketListController", "loadCorporateProfile GPS_PROVIDER  lbs: "
                    + lbs);
        }

        loadData();
        return true;
    }

    private void initView() {

        View btn_back = findViewById(R.id.btn_back);
        // A blank title falls back by type: 1 gets one fixed title, 2 and 3 share another, and any
        // other type gets an empty one.
        if (StringUtils.isBlank(title)){
            if (this.type == 1){
                title = "优惠券-身边的实惠";
            }else if(this.type == 2 || this.type == 3){
                title = "推荐的优惠券";
            }else{
                title = "";
            }
        }
        TextView header_title = ((TextView) findViewById(R.id.header_title));
        header_title.setText(title);
        //一级入口，标题靠左并垂直居中
        if (!showBackButton){
            // Without a back button the title is enlarged and its container gets new
            // RelativeLayout params that centre it vertically with the horizontal margin on the
            // left.
            btn_back.setVisibility(View.GONE);
            header_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_title_23));
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            rp.addRule(RelativeLayout.CENTER_VERTICAL);
            rp.leftMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            findViewById(R.id.atl_ll_title).setLayoutParams(rp);
        }else {
            btn_back.setVisibility(View.VISIBLE);
            btn_back.setOnClickListener(new BackClickListener(this));
        }


        rightHeaderText = (TextView) findViewById(R.id.tv_header_right);

        loadFailedStub = (ViewStub) findViewById(R.id.tickey_list_load_failed_stub);
        loadFailedHelper = new LoadFailedHelper(loadFailedStub, new LoadFailedRetryListener(this));

        listView = (LoadMoreListView) findViewById(R.id.tickey_list);
        // The header view is built first because the ticket adapter takes it as a constructor
        // argument.
        tabAdapter = new TicketListHeaderView(getActivity(), null, new TicketTabClickListener(this));
        ticketAdapter = new TicketListAdapter(getActivity(), null, tabAdapter, type);
        listView.setAdapter(ticketAdapter);
        listView.setOnRefreshListener(new PullToRefreshListener(this));
    }

    final void stopRefreshing() {
        completeRefresh();
    }

    final void completeRefresh() {
        // onRefreshComplete is only called while a pull refresh is active, so loads started by a
        // tab click or retry leave the list's refresh state alone.
        if (isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    final boolean isLoadingMore() {
        return listView.isLoading();
    }

    private boolean isRefreshing() {
        return listView.isRefreshing();
    }

    public void showRecommend(TicketRecommend recommend) {
        tabAdapter.setRecommend(recommend,tabId);
        ticketAdapter.setRecommend(recommend);
    }

    public void showNoData(String noDataText) {
        listView.setNoDataText(noDataText);
        listView.setNoData();
    }


    final void loadData() {
        new RecommendLoadTask(this).setCallback(new RecommendLoadCallback(this)).execute();
    }

    void showLocation(final DynamicLocation location) {
        // A null location hides the header's right text; otherwise the location's name is shown
        // and a click opens it as a link.
        if (location != null) {
            rightHeaderText.setVisibility(View.VISIBLE);
            rightHeaderText.setText(location.getName());
            rightHeaderText.setOnClickListener(new LocationClickListener(this,location));
        } else {
            rightHeaderText.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void refreshData(Object data, boolean isFirstTime) {
        // tabAdapter is null until initView has run, hence the null check here and in onPause.
        if (null != this.tabAdapter)
            this.tabAdapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != this.tabAdapter)
            this.tabAdapter.onPause();
    }

    @Override
    public void finish() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void updateFloatFix(ClipInfo data) {
        // Nothing happens when the clip or its fix link is null; an empty link id or type becomes
        // an empty string.
        if (data != null) {
            try {
                final String fixImage = data.getFixImage();
                FixLink fixLink = data.getFixLink();
                if (fixLink != null) {
                    String fixId = fixLink.getId();
                    fixId = TextUtils.isEmpty(fixId) ? "" : fixId;
                    // This local type is the link's string type and shadows the controller's int
                    // type field.
                    String type = fixLink.getType();
                    type = TextUtils.isEmpty(type) ? "" : type;
                    LogUtils.logDebug("TicketListController","updateFloatFix fixImage : " + fixImage + " fixId : "+ fixId+"   type : "+type);
                    // The floating view is created on the first result that has a fix link and is
                    // reused afterwards, so later results only replace image, type and id. The
                    // 25dp bottom distance is applied only at creation, and only when the back
                    // button is shown.
                    if (floatFixView == null) {
                        floatFixView = new FloatFixView(activity);
                        floatFixView.setFixClickListener(fixClickListener);
                        floatFixView.setFix(fixImage, type, fixId);
                        if (showBackButton){
                            floatFixView.setBottomDistance(DisplayUtils.dipToPx(activity,25f));
                        }
                    } else {
                        floatFixView.setFix(fixImage, type, fixId);
                    }
                }
            } catch (Exception e) {
                LogUtils.logErrorWithTrace("TicketListController","updateFloatFix error ", e);
            }
        }
    }
}
