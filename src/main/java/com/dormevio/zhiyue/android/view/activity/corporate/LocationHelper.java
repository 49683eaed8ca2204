/*
 * Controls the corporate home page. The constructor wires the list, its header and adapter,
 * decides whether refresh is allowed and sets the name shown. loadActivities starts two background
 * queries whose callbacks write back through setData, appendData and setLoadMoreEnabled.
 * loadCorporateProfile fetches the profile with the device's best last known location.
 * CorporateScrollListener stores scroll counts here and calls pauseVideosOnScroll and
 * playVisibleVideo, which scan the visible children for video players.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.CorporateProfileLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于控制企业主页的页面加载、滑动时的视频播放等
 */
public class LocationHelper {
    /**
     * These values select the scan order in playVisibleVideo: from the first visible child down,
     * or from the last one up.
     */
    public static int PLAY_FROM_START = 0;
    public static int PLAY_FROM_END = 1;

    final String userId;
    final CorporateFeedAdapter adapter;
    final CorporateHomeHeaderView corporateHeader;
    boolean isOwnProfile;
    private TextView corporateNameView;
    private final View headerView;
    private final int headerHeight;
    private int itemOffset = 0;
    /**
     * Updated by CorporateScrollListener on every scroll; visibleItemCount bounds the child scan
     * in the video methods.
     */
    public int firstVisibleItem = 0;
    public int visibleItemCount = 0;
    public int totalCount = 0;
    private int playDirection = PLAY_FROM_START;
    private VoCorporateProfile profile;
    private View rootView;
    private float lastScrollY = 0;
    /**
     * When false, every scroll releases all videos and playVisibleVideo returns at once.
     */
    private boolean autoPlayEnabled = true;

    final ZhiyueModel zhiyueModel;
    Activity activity;
    LoadMoreListView listView;

    public LocationHelper(Activity activity, View rootView, String userId, VoCorporateProfile profile) {
        this.profile = profile;
        // isOwnProfile is fixed here from the model's check of userId and decides later whether
        // loaded profiles are cached and whether refresh stays enabled.
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        isOwnProfile = zhiyueModel.isMe(userId);
        this.activity = activity;
        this.rootView = rootView;
        this.listView = (LoadMoreListView) rootView.findViewById(R.id.corporate_home_list);
        this.userId = userId;
        corporateHeader = new CorporateHomeHeaderView(activity, profile);
        headerView = corporateHeader.getHeaderView();
        headerHeight = headerView.getResources().getDimensionPixelSize(R.dimen.mommy_favorite_category_height);
        corporateHeader.setProfile(profile);
        adapter = new CorporateFeedAdapter(activity, new ArrayList<MixFeedItemBvo>(), corporateHeader,profile);

        listView.setAdapter(adapter);
        //如果是封禁用户，不让上拉刷新和下拉加载
        if (!isOwnProfile && (profile == null || profile.getCorporate() == null
                || profile.getCorporate().getOwnerInfo() == null || profile.getCorporate().getOwnerInfo().getCodeBlackList())) {
            // When someone else's page is viewed and the profile, corporate, owner info is missing
            // or the owner is blacklisted, pull-to-refresh is turned off and the empty view is
            // shown. Your own page always gets the refresh listener.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            showNoData("");
        } else {
            listView.setOnRefreshListener(new CorporateRefreshListener(this,userId));
        }

        // The name is only set when the corporate name is non-empty. A blacklisted owner seen by
        // someone else gets the banned-user text instead, as the comment above notes.
        if (null != profile && null != profile.getCorporate() && !TextUtils.isEmpty(profile.getCorporate().getName())) {
            corporateNameView = (TextView) corporateHeader.getHeaderView().findViewById(R.id.ch_tv_corporate_name);
            //如果是查看陌生或者其他人的，还是被封禁用户，那么名称显示为“该用户已被封禁”
            if(!isOwnProfile && null != profile.getCorporate().getOwnerInfo() && profile.getCorporate().getOwnerInfo().getCodeBlackList()){
                corporateNameView.setText("该用户已被封禁");
            }else {
                corporateNameView.setText(profile.getCorporate().getName());
            }
        }
        // The scroll listener is bound last, once the adapter is attached to the list.
        bindScrollListener();
    }


    /**
     * 滚动后关闭视频
     */
    public void bindScrollListener() {
        listView.setOnScrollListener(new CorporateScrollListener(this));
    }




    /**
     * 请求公司简介
     */
    final void loadCorporateProfile(final String partnerId) {
        // lbs stays empty when no location is known. Otherwise it is "longitude,latitude"; for
        // example 121.5 and 31.2 become "121.5,31.2".
        String lbs = "";
        Location location = getLastKnownLocation(activity);
        if (location != null) {
            final double longitude = location.getLongitude();
            final double latitude = location.getLatitude();
            lbs = Double.toString(longitude) + "," + Double.toString(latitude);
            LogUtils.logDebug("CorporateHomeLoadController", "loadCorporateProfile GPS_PROVIDER  lbs: " + lbs);
        }
        new CorporateProfileLoader(zhiyueModel, partnerId, lbs).setCallback(new ProfileLoadCallback(this)).execute();
    }


    /**
     * Returns the most accurate last known fix across enabled providers, or null in any of these
     * cases: no fix, no providers, neither location permission granted, or an exception. The
     * permission check sits inside the loop, so with no enabled providers it is never reached and
     * null comes back from the empty loop.
     */
    public static Location getLastKnownLocation(Activity context) {
        try {
            LocationManager locMgr = (LocationManager) context.getApplicationContext().getSystemService(context.LOCATION_SERVICE);
            List<String> matchingProviders = locMgr.getProviders(true);

            Location bestGuess = null; // Track which is the match with the best accuracy

            for (String provider : matchingProviders) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                Location loc = locMgr.getLastKnownLocation(provider);

                if (loc != null) {
                    if (bestGuess == null) {
                        bestGuess = loc;
                    } else if (loc.getAccuracy() < bestGuess.getAccuracy()) {
                        bestGuess = loc;
                    }
                }
            }

            return bestGuess;
        } catch (Exception ex) {
            LogUtils.logErrorWithTrace("CorporateHomeLoadController", "getLastKnownLocation error ", ex);
        }
        return null;
    }

    // ------------ 加载动态
    public void loadActivities(boolean refresh) {
        // Both lists are requested from the top: the feed with 20 items and jobs with 10. refresh
        // only decides whether cached data is cleared first.
        requestActivities(userId, "postNoOfferJobs", true, refresh, 20);
        // 加载招聘
        requestActivities(userId, "offerJobs", true, refresh, 10);
    }

    /**
     * @param userId 企业id
     * @param type   企业动态or招聘信息
     * @param start  是否是第一次加载，即是否从头部加载
     */
    final void requestActivities(String userId, String type, boolean start, boolean refresh, int loadSize) {
        // start becomes the task's isRefresh and refresh becomes its clearFirst. The callback gets
        // the same type so it can route the items to the adapter or the header.
        new ActivitiesQueryTask(this, start, refresh, userId, type, loadSize).setCallback(new ActivitiesLoadCallback(this, type)).execute();
    }

    final void onRefreshFinished() {
        completeRefresh();
    }

    /**
     * onRefreshComplete is only called while the list is refreshing, so ending a load-more or
     * failed load leaves the list alone.
     */
    final void completeRefresh() {
        if (isRefreshing())
            listView.onRefreshComplete();
    }

    final boolean isLoadingMore() {
        return listView.isLoadingMore();
    }
    final boolean isRefreshing() {
        return listView.isRefreshing();
    }


    /**
     * A null or empty list hides the header's dynamic section; any item shows it.
     */
    public void setData(List<MixFeedItemBvo> items) {
        adapter.setData(items);
        if (items == null || items.size() <= 0) {
            corporateHeader.setDynamicVisibility(View.GONE);
        } else {
            corporateHeader.setDynamicVisibility(View.VISIBLE);
        }
    }
    /**
     * Job items are not put in the adapter; the header renders them together with the has-more
     * flag.
     */
    public void appendData(List<MixFeedItemBvo> items, boolean loadmore) {
        corporateHeader.showJobs(items, loadmore);
    }




    public void showNoData(String msg) {
        listView.setNoDataText(msg);
        listView.setNoData();
    }

    /**
     * Clears the activities cache in the shared model, which ActivitiesQueryTask does before
     * reloading when clearFirst is set.
     */
    public void clearData() {
        zhiyueModel.getUserActivitysManager().clear();
    }


    /**
     * Turning load-more off marks "no more data" only when the adapter already has rows. Turning
     * it on installs a new LoadMoreCallback on every call.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (!loadMoreEnabled) {
            if (null != adapter && adapter.getCount() > 0) {
                listView.setNoMoreData();
            }
        } else {
            listView.setMore(new LoadMoreCallback(this));
        }
    }



    public void onPause() {
    }


    /**
     * Releases each visible player showing less than half its height. For example, with a height
     * of 400 and 150 px visible, 200 > 150, so it is released. getChildAt indexes visible
     * children, so i runs over 0 to visibleItemCount - 1.
     */
    void pauseVideosOnScroll(AbsListView view) {
        if (!autoPlayEnabled) {
            JZVideoPlayer.releaseAllVideos();
        }
        for (int i = 0; i < visibleItemCount; i++) {
            if (null == view || null == view.getChildAt(i) || null == view.getChildAt(i).findViewById(R.id.item_video_player)) {
                continue;
            }
            CustomVideoView customVideoView = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);
            Rect itemRect = new Rect();
            boolean isVisible  =customVideoView.getLocalVisibleRect(itemRect);
            if ((customVideoView.getHeight()*1.0 /2)*1.0 > (itemRect.bottom - itemRect.top) && isVisible) {
                customVideoView.release();
            }
        }
    }

    void playVisibleVideo(AbsListView view) {
        // Nothing plays if any of these holds: autoplay is off here or in the app settings, no
        // children are visible, the view is null, or the system manager disallows autoplay.
        if (!autoPlayEnabled || 0 == visibleItemCount || !ZhiyueApplication.getInstance().getAppSettings().isVideoAutoPlayEnabled()||null == view || !(zhiyueModel.getSystemManagers().canAutoPlayVideo())) {
            return;
        }
        // The first player met in scan order with more than half its height visible starts and the
        // scan stops. For example, a height of 400 with 250 px visible plays because 250 > 200.
        if (playDirection == PLAY_FROM_START) {//从上至下
            for (int i = 0; i < visibleItemCount; i++) {
                if (null == view || null == view.getChildAt(i) || null == view.getChildAt(i).findViewById(R.id.item_video_player)) {
                    continue;
                }
                CustomVideoView customVideoView = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);
                Rect itemRect = new Rect();
                boolean isVisible  =customVideoView.getLocalVisibleRect(itemRect);
                if ((customVideoView.getHeight()*1.0 /2)*1.0 < (itemRect.bottom - itemRect.top) && isVisible) {//实际显示位置大于控件一半高度时播放
                    customVideoView.play();
                    return;
                }
            }
        } else {//从下至上遍历
            for (int i = visibleItemCount - 1; i >= 0; i--) {
                if (null == view || null == view.getChildAt(i) || null == view.getChildAt(i).findViewById(R.id.item_video_player)) {
                    continue;
                }
                CustomVideoView customVideoView = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);
                Rect itemRect = new Rect();
                boolean isVisible  =customVideoView.getLocalVisibleRect(itemRect);
                if ((customVideoView.getHeight()*1.0 /2)*1.0 < (itemRect.bottom - itemRect.top) && isVisible) {
                    customVideoView.play();
                    return;
                }
            }
        }

    }

}
