/*
 * Drives a paging animation by scrolling the recycler view to each animated value.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.animation.ValueAnimator;

class PageScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewPagerLayoutManager layoutManager;

    PageScrollAnimatorListener(ViewPagerLayoutManager viewPagerLayoutManager) {
        this.layoutManager = viewPagerLayoutManager;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is an absolute target offset, and subtracting the current offset
        // gives the step. For example, a target of 800 with offsetY 650 scrolls by 150.
        // Orientation 1 means vertical; any other value scrolls horizontally.
        int newY = ((Integer) animation.getAnimatedValue()).intValue();
        if (this.layoutManager.getOrientation() == 1) {
            int dy = newY - this.layoutManager.offsetY;
            this.layoutManager.recyclerView.scrollBy(0, dy);
            return;
        }
        int dx = newY - this.layoutManager.offsetX;
        this.layoutManager.recyclerView.scrollBy(dx, 0);
    }
}
