/*
 * Reports page attach and detach events from the layout manager's recycler view to its page
 * listener.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormevio.zhiyue.android.utils.DisplayUtils;

class PageScrollListener implements RecyclerView.OnChildAttachStateChangeListener {
    final ViewPagerLayoutManager layoutManager;

    PageScrollListener(ViewPagerLayoutManager viewPagerLayoutManager) {
        this.layoutManager = viewPagerLayoutManager;
    }

    public void onChildViewAttachedToWindow(View child) {
        // A child count of exactly 1 after an attach means the first page just appeared, which is
        // taken as the layout being ready.
        if (this.layoutManager.pageListener != null && this.layoutManager.getChildCount() == 1) {
            this.layoutManager.pageListener.onLayoutReady();
        }
    }

    public void onChildViewDetachedFromWindow(View child) {
        // A detach counts as a real page change only when drift passes 20% of the screen height
        // when vertical, or 20% of the display width when horizontal. For example, on a
        // 2000-pixel-tall screen, drift must exceed 400.
        boolean hasScroll = (this.layoutManager.getOrientation() == 1 && ((float) this.layoutManager.drift) > 0.2f * DisplayUtils.screenHeight) || (this.layoutManager.getOrientation() == 0 && ((float) this.layoutManager.drift) > ((float) DisplayUtils.width) * 0.2f);

        if (hasScroll) {
            if (this.layoutManager.pageListener != null) {
                this.layoutManager.pageListener.onPageDetached(true, this.layoutManager.getPosition(child));
            }
        } else if (this.layoutManager.pageListener != null) {
            this.layoutManager.pageListener.onPageDetached(false, this.layoutManager.getPosition(child));
        }
    }
}
