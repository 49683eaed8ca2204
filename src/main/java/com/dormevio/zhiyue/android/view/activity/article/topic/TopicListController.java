package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

import cn.jzvd.JZVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A column's topic square, in the view that its screen hands in: the new-message tip, the topics
 * the user follows, the recommended ones (two to a row), the ranking's entries, and the posts of
 * the column's topics under a sort tag (the first sort is the default). The screen forwards its
 * lifecycle (init, refresh on each resume, onPause, onDestroy, onActivityResult).
 */
public class TopicListController implements FeedActionHandler.FeedActionCallback, FeedActionHandler.FollowCallback {

    /** The sorts of the posts, as the tags show them: 最热, 最新. */
    static final List<String> sortOptions = Arrays.asList("hot", "new");
    /**
     * Same order as sortOptions: sortNames[i] labels sortOptions.get(i). Keep the two lists in
     * step.
     */
    static final String[] sortNames = {"最热", "最新"};
    static final int FOLLOW_COUNT = 8;
    static final int RECOMMEND_COUNT = 4;

    final Activity activity;
    final View view;
    final boolean dividerAlwaysVisible;
    final ZhiyueModel zhiyueModel;
    String clipId;
    String subjectId = "";
    String sort;
    String title;
    /** The posts' page cursor ("0" is the first page), the page's size and the notice text. */
    String page = "0";
    int pageSize = 20;
    String inform = "";
    boolean fromDing;
    FeedActionHandler.ActionHandler actionHandler;
    /** The follow states of posts' authors changed on this screen: user id to "1" or "0". */
    Map<String, String> followStates = new HashMap<String, String>();
    List<ClipMeta.Tab> tabs;

    LoadMoreListView refreshLayout;
    TopicListAdapter listAdapter;
    View headerContainer;
    TextView tipView;
    TextView floatingTitleView;
    TextView tabTitleView;
    NormalListTagView tagView;
    LinearLayout followLayout;
    LinearLayout recommendLayout;
    /**
     * Compared by loadMoreIfNeeded. While all three are 0, no further page is asked for.
     */
    int firstVisibleItem;
    int visibleItemCount;
    int totalCount;
    int headerHeight;
    int floatingTitleHeight;
    /**
     * True while a page request runs. setLoadMoreEnabled starts no second request, and
     * TopicFeedResultCallback clears the flag.
     */
    boolean loading;
    /**
     * False until a page arrives, so loadMoreIfNeeded asks for nothing before the first page.
     */
    boolean hasMore;
    boolean autoPlay = true;

    public TopicListController(Activity activity, View view, boolean dividerAlwaysVisible) {
        this.activity = activity;
        this.view = view;
        this.dividerAlwaysVisible = dividerAlwaysVisible;
        // The model is fetched once, when the controller is built.
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    /**
     * The sort of the posts; an unknown one is the default.
     */
    public void setSort(String sort) {
        // contains(null) is false, so null also falls back to the default. Example: "old" becomes
        // "hot".
        this.sort = sortOptions.contains(sort) ? sort : sortOptions.get(0);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ClipMeta.Tab> getTabs() {
        return tabs;
    }

    public LoadMoreListView getFeedListView() {
        return refreshLayout;
    }

    /**
     * Builds the page: the list with its header of sections, its sort tags and the posts, which
     * load their first page once the list stands.
     */
    public void init(Bundle savedInstanceState, Object param) {
        // With no sort set beforehand, the default is taken, so indexOf below finds a tag to
        // select.
        if (sort == null) {
            setSort(null);
        }
        ((TextView) view.findViewById(R.id.header_title)).setText(title);
        refreshLayout = (LoadMoreListView) view.findViewById(R.id.lmlv_atm);
        floatingTitleView = (TextView) view.findViewById(R.id.tv_atm_floating_title);
        // Inflated without a parent; it gets its place as the list's header below.
        headerContainer = LayoutInflater.from(activity).inflate(R.layout.view_topic_main_header, null);
        tipView = (TextView) headerContainer.findViewById(R.id.tv_tmh_tip);
        tipView.setOnClickListener(new NewMsgClickListener(this));
        headerContainer.findViewById(R.id.tv_tmh_tip_hide).setOnClickListener(new TopicHideClickListener(this));
        followLayout = (LinearLayout) headerContainer.findViewById(R.id.ll_tmh_follow_items);
        recommendLayout = (LinearLayout) headerContainer.findViewById(R.id.ll_tmh_recommend_rows);
        headerContainer.findViewById(R.id.tv_tmh_ranking).setOnClickListener(new RankingClickListener(this));
        headerContainer.findViewById(R.id.tv_tmh_ranking_hot).setOnClickListener(new RankingHotClickListener(this));
        headerContainer.findViewById(R.id.tv_tmh_ranking_more).setOnClickListener(new RankingMoreClickListener(this));
        // The holder is not stored here; only its refresh button's listener is set up.
        new TopicHeaderHolder(this, headerContainer.findViewById(R.id.tv_tmh_refresh));
        TextView sortTitle = (TextView) headerContainer.findViewById(R.id.tv_tmh_sort_title);
        tagView = (NormalListTagView) headerContainer.findViewById(R.id.nltv_tmh_sort);
        List<NormalListTagView.TagItem> sorts = new ArrayList<NormalListTagView.TagItem>();
        // Tag i shows sortNames[i], and setParams maps index i back through sortOptions.
        for (int i = 0; i < sortNames.length; i++) {
            sorts.add(new NormalListTagView.TagItem(i, sortNames[i]));
        }
        tagView.setTextColor(activity.getResources().getColorStateList(R.color.sub_column_b_f));
        // The current sort's tag starts selected. setTags tells no callback, so no load starts
        // here.
        tagView.setTags(sorts, sortOptions.indexOf(sort));
        tagView.setCallback(new TagSelectListener2(this));
        // Added before the adapter is built, because on older Android a ListView takes no header
        // once its adapter is set.
        refreshLayout.getListView().addHeaderView(headerContainer);
        refreshLayout.setOnScrollListener(new SubjectTabScrollListener(this, view, sortTitle));
        // Built last, after the header, tags and scroll listener are in place.
        listAdapter = new TopicListAdapter(this, activity, refreshLayout, null, new TopicFeedItemRenderer(this),
                new TopicListLoadCallback2(this));
    }

    /**
     * Loads the sections again and shows a new message (on each resume of the screen); a sort
     * given reloads the posts in it.
     */
    public void refresh(String sort, boolean withHead) {
        // A null sort, or the current one, keeps the posts. Any other sort reloads them, even an
        // unknown one that maps back to the current default.
        if (sort != null && !sort.equals(this.sort)) {
            setSort(sort);
            // Unlike setParams, the rows are not cleared here.
            listAdapter.setRefreshing();
        }
        if (withHead) {
            // The sections and the tip load only when withHead is true.
            new TopicSquareTask(this).setCallback(new TopicSquareCallback(this)).execute();
            zhiyueModel.getAppCountsManager().checkNewMsg(zhiyueModel.getUserId(), clipId, new NewMsgCallbackImpl(this));
        }
    }

    /**
     * The sort tag picked: the posts load again from their first page in its sort.
     */
    final void setParams(NormalListTagView tagView, int index) {
        // index comes from the tag strip, so it lies within sortOptions.
        sort = sortOptions.get(index);
        // Clearing first means the next load sees an empty list and starts from page "0".
        listAdapter.clear();
        listAdapter.setRefreshing();
    }

    /**
     * A load starting (enabled) asks for a page of posts: the first one on a refresh or while
     * the list is empty, else the next one; the end of a load (disabled) changes nothing.
     */
    final void setLoadMoreEnabled(boolean enabled) {
        // Only one request at a time: a start during a load is dropped, not queued.
        if (!enabled || loading) {
            return;
        }
        loading = true;
        // A pull in progress or an empty list means the first page. The same flag tells the
        // callback to replace the rows rather than append to them.
        boolean refresh = refreshLayout.isRefreshing() || listAdapter.getData().isEmpty();
        if (refresh) {
            // Reset so that the request asks for page "0" and the old notice is dropped.
            page = "0";
            inform = "";
        }
        new TopicListQueryTask2(this).setCallback(new TopicFeedResultCallback(this, refresh)).execute();
    }

    /**
     * The floating title's height, once it has one.
     */
    final void updateLoadMoreState(AbsListView view) {
        // Measured once, at the first call that finds a height; 0 means not laid out yet, so later
        // calls try again.
        if (floatingTitleHeight == 0 && floatingTitleView != null) {
            floatingTitleHeight = floatingTitleView.getHeight();
        }
    }

    /**
     * At rest at the end of the list, the next page loads while there is one.
     */
    final void loadMoreIfNeeded(AbsListView view) {
        // Example: first 15 and count 5 of 20 gives 20 >= 20, so the next page loads. A totalCount
        // of 0 never loads.
        if (hasMore && totalCount > 0 && firstVisibleItem + visibleItemCount >= totalCount) {
            setLoadMoreEnabled(true);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // releaseAllVideos is static and stops every player, not only this list's.
        if (!autoPlay) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    final void dismissTip() {
        tipView.setVisibility(View.GONE);
        // The flag is cleared in the counts manager for this user and clip.
        zhiyueModel.getAppCountsManager().clearNewMsgFlag(zhiyueModel.getUserId(), clipId);
    }

    /**
     * Shows the followed and recommended topics that came.
     */
    final void showTopics(List<TopicListBean> followed, List<TopicListBean> recommended) {
        followLayout.removeAllViews();
        // Both lists must be non-null. An empty list hides its whole section.
        headerContainer.findViewById(R.id.ll_tmh_follow).setVisibility(followed.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < followed.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_topic_main_topic, followLayout, false);
            item.setText("#" + followed.get(i).getTitle() + "#");
            item.setTag(i);
            item.setOnClickListener(new FollowClickListener(this, followed.get(i), i));
            followLayout.addView(item);
        }
        recommendLayout.removeAllViews();
        headerContainer.findViewById(R.id.ll_tmh_recommend).setVisibility(recommended.isEmpty() ? View.GONE : View.VISIBLE);
        // Two to a row: row r holds items 2r and 2r+1. Example: 5 topics make rows [0,1], [2,3]
        // and [4].
        for (int row = 0; row * 2 < recommended.size(); row++) {
            LinearLayout rowLayout = new LinearLayout(activity);
            TextView first = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_topic_main_topic, rowLayout, false);
            first.setText("#" + recommended.get(row * 2).getTitle() + "#");
            // The listener gets the row and the item's index in recommended; the second item uses
            // its own listener class.
            first.setOnClickListener(new RecommendClickListener(this, recommended.get(row * 2), row, row * 2));
            rowLayout.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (row * 2 + 1 < recommended.size()) {
                TextView second = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_topic_main_topic, rowLayout, false);
                second.setText("#" + recommended.get(row * 2 + 1).getTitle() + "#");
                second.setOnClickListener(new RecommendAltClickListener(this, recommended.get(row * 2 + 1), row, row * 2 + 1));
                rowLayout.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            recommendLayout.addView(rowLayout);
        }
    }

    final void trackClick(String clipId, String action, String area) {
        // The area goes in the last slot, and the subject id slot is left empty.
        new ClickTracker().track(ClickTracker.Module.SUBJECT, action, clipId, ClickTracker.Target.CLICK,
                ClickTracker.Source.TOPIC_LIST, "", area);
    }

    final void trackItemClick(String clipId, String subjectId, int position, String action) {
        // position is sent as text in the area's slot.
        new ClickTracker().track(ClickTracker.Module.SUBJECT, action, clipId, ClickTracker.Target.CLICK,
                ClickTracker.Source.TOPIC_LIST, subjectId, String.valueOf(position));
    }

    /**
     * A post opened from the list (its row opens it): the tap is recorded.
     */
    @Override
    public void onItemClick(MixFeedItemBvo item) {
        // A post with no subject is tracked with an empty subject id.
        trackItemClick(clipId, item.getSubject() != null ? item.getSubject().getSubjectId() : "", item.getPostion(), ClickTracker.Action.CLICK);
    }

    @Override
    public void onFollowChanged(String userId, int following) {
        // following is stored as decimal text, so 1 becomes "1"; a later change for the same user
        // replaces it.
        followStates.put(userId, String.valueOf(following));
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Back from the message center, the sections and the tip load again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and the result code is not checked.
        if (requestCode == FixNavActivity.REQUEST_MESSAGE_CENTER) {
            refresh(null, true);
        }
    }

    public void onPause() {
        // Leaving the screen releases every player, the same as onDestroy.
        JZVideoPlayer.releaseAllVideos();
    }

    public void onDestroy() {
        JZVideoPlayer.releaseAllVideos();
    }
}
