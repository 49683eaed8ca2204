/*
 * Feeds the scroll position of a topic list into its TopicListController and updates the header
 * decoration to match. Each scroll stores the first visible item, visible count and total count on
 * the controller and lets it update its load-more state. Reaching the idle scroll state asks the
 * controller to load more if needed. The same pass shows or hides the header divider and switches
 * between the floating title and the sticky and tab titles.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import java.util.List;

/**
 * Listen for:
 * - load more scrolling
 * - divider line and floating title visibility
 */
class SubjectTabScrollListener implements LoadMoreListView.LoadMoreScrollListener {
    final TopicListController listController;
    final View headerView;
    final TextView stickyTitleView;

    SubjectTabScrollListener(TopicListController listController, View headerView, TextView stickyTitleView) {
        this.listController = listController;
        this.headerView = headerView;
        this.stickyTitleView = stickyTitleView;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
        // 加载更多滚动监听
        listController.firstVisibleItem = firstVisiableItem;
        listController.visibleItemCount = visibleItemCount;
        listController.totalCount = totalItemCount;
        listController.updateLoadMoreState(absListView);
        if (firstVisiableItem == 0) {// 判断第一个item是否显示
            // While item 0 is on screen, its top tells whether the list sits exactly at its start.
            // A top of 0 hides the divider unless dividerAlwaysVisible is set; any offset shows
            // it.
            View firstItem = absListView.getChildAt(0);
            if (firstItem != null) {
                if (firstItem.getTop() != 0) { // 已经滚动到item0
                    headerView.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
                } else { // item0已经显示
                    if (listController.dividerAlwaysVisible) {
                        headerView.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
                    } else {
                        headerView.findViewById(R.id.divider_line).setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // Once item 0 has scrolled away, the divider is always shown.
            headerView.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
        }
        List<ClipMeta.Tab> adTabs = listController.getTabs();
        // Title switching is skipped when there is exactly one tab; a null tab list still takes
        // part.
        if (adTabs == null || adTabs.size() != 1) { // 动态显示/隐藏浮动标题
            if (firstVisiableItem == 1) {
                View child = absListView.getChildAt(0);
                if (child != null) {
                    int top = child.getTop();
                    if (top < 0) {
                        // The header height is read from headerContainer the first time it is
                        // needed and then cached. A measured height of 0 is read again on the next
                        // scroll.
                        if (listController.headerHeight == 0) {
                            listController.headerHeight = listController.headerContainer.getHeight();
                        }
                        int topY = -top; //已被滚动的滚动条
                        // With headerHeight 300 and floatingTitleHeight 48 the switch point is
                        // 252. A child top of -260 gives topY 260, so the floating title replaces
                        // the sticky and tab titles; a top of -200 keeps them.
                        if (topY >= listController.headerHeight - listController.floatingTitleHeight) {
                            listController.floatingTitleView.setVisibility(View.VISIBLE);
                            stickyTitleView.setVisibility(View.GONE);
                            if (listController.tabTitleView != null) {
                                listController.tabTitleView.setVisibility(View.GONE);
                            }
                        } else {
                            listController.floatingTitleView.setVisibility(View.GONE);
                            stickyTitleView.setVisibility(View.VISIBLE);
                            if (listController.tabTitleView != null) {
                                listController.tabTitleView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        listController.floatingTitleView.setVisibility(View.GONE);
                        stickyTitleView.setVisibility(View.VISIBLE);
                        if (listController.tabTitleView != null) {
                            listController.tabTitleView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (firstVisiableItem == 0) {
                // At the very top, the floating title is hidden and the in-list titles are shown.
                listController.floatingTitleView.setVisibility(View.GONE);
                stickyTitleView.setVisibility(View.VISIBLE);
                if (listController.tabTitleView != null) {
                    listController.tabTitleView.setVisibility(View.VISIBLE);
                }
            } else {
                // A first visible item beyond 1 means the header is fully scrolled away, so only
                // the floating title shows.
                listController.floatingTitleView.setVisibility(View.VISIBLE);
                stickyTitleView.setVisibility(View.GONE);
                if (listController.tabTitleView != null) {
                    listController.tabTitleView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int
            scrollState) {
        // Only the idle state triggers a load, so more data is requested once scrolling stops
        // rather than on every scroll frame.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                listController.loadMoreIfNeeded(absListView);
                break;
        }
    }
}
