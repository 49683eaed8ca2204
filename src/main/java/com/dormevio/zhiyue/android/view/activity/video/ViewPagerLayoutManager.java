/*
 * Turns a LinearLayoutManager into a one-page-at-a-time pager. A PagerSnapHelper is attached when
 * the manager joins its RecyclerView and snaps scrolling to whole items. When scrolling goes idle,
 * the snapped item's position becomes the current page and is reported to the listener, together
 * with whether it is the last item. The scroll overrides record each step's delta and keep running
 * offsets, and animateToCurrentPage animates over one page length from the current page's offset.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewPager LayoutManager (and SnapHelper)
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Created in init by both constructors and attached in onAttachedToWindow, which also stores
     * the RecyclerView for animateToCurrentPage.
     */
    private android.support.v7.widget.PagerSnapHelper snapHelper;
    private int currentPosition = 0;

    PageSelectedListener pageListener;
    RecyclerView recyclerView;

    /**
     * Registered on the RecyclerView in onAttachedToWindow.
     */
    private RecyclerView.OnChildAttachStateChangeListener scrollListener = new PageScrollListener(this);

    public ViewPagerLayoutManager(Context context, int viewID) {
        super(context, viewID, false);
        init();
    }

    public ViewPagerLayoutManager(Context context, int viewID, boolean reverseLayout) {
        super(context, viewID, reverseLayout);
        init();
    }

    private void init() {
        snapHelper = new android.support.v7.widget.PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // recyclerView is set only here, so animateToCurrentPage needs the manager to be attached
        // first.
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        this.recyclerView.addOnChildAttachStateChangeListener(scrollListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                View snappedView = snapHelper.findSnapView(this);
                int currentPosition = getPosition(snappedView);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                snappedView = snapHelper.findSnapView(this);
                currentPosition = this.getPosition(snappedView);
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                snappedView = snapHelper.findSnapView(this);
                currentPosition = this.getPosition(snappedView);
                this.currentPosition = currentPosition;
                // The page is reported only when exactly one child is laid out. The flag is true
                // for the last adapter item, for example position 4 of 5 items.
                if (pageListener != null && getChildCount() == 1) {
                    pageListener.onPageSelected(currentPosition, currentPosition == getItemCount() - 1);
                }
                break;
        }
    }

    int scrollDelta;
    /**
     * How far the pages moved since the last settled page.
     */
    int drift;
    int offsetY = 0;
    int offsetX = 0;
    int startY = 0;
    int startX = 0;

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {
            // scrollDelta keeps only the step along the manager's orientation, while offsetY sums
            // every dy passed in; drift is the absolute distance of that sum from startY.
            scrollDelta = dy;
        }
        offsetY += dy;
        drift = Math.abs(offsetY - startY);
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            scrollDelta = dx;
        }
        offsetX += dx;
        drift = Math.abs(offsetX - startX);
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnPageSelectedListener(PageSelectedListener pageListener){
       this.pageListener=pageListener;
    }


    /**
     * 位移值计算，使滑动到某个item占满recycleview视图
     */
    ValueAnimator settleAnimator = null;

    public void animateToCurrentPage() {
        // 计算recycleview要滑行的距离
       int targetPosition, currentPos;
        if (getOrientation() == VERTICAL) {
            // Values run from the current page's start offset to one page length beyond it; for
            // page 2 with a height of 800, they run from 1600 to 2400.
            targetPosition = currentPosition * recyclerView.getHeight();
            currentPos = recyclerView.getHeight() + targetPosition;
        } else {
            targetPosition = currentPosition * recyclerView.getWidth();
            currentPos= recyclerView.getWidth() + targetPosition;
        }
        // 滚动效果处理
        if (settleAnimator == null) {
            // The animator and its listeners are created once and then reused; later calls only
            // reset its values.
            settleAnimator = new ValueAnimator();
            settleAnimator = ValueAnimator.ofInt(targetPosition, currentPos);
            settleAnimator.setDuration(500);
            settleAnimator.addUpdateListener(new PageScrollAnimatorListener(this));
            settleAnimator.addListener(new PageSettleAnimatorListener(this));
        }
        // The two values differ whenever the view has a nonzero size, so a zero-sized view skips
        // the animation.
        if (targetPosition != currentPos) {
            settleAnimator.setIntValues(targetPosition, currentPos);
            settleAnimator.start();
        }
    }

}
