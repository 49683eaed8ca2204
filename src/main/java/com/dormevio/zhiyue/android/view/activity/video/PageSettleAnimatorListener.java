/*
 * When the settle animation ends, this stops any remaining scroll and stores the current offsets
 * as the new start offsets. It then reports the idle scroll state, 0, to the layout manager.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PageSettleAnimatorListener extends AnimatorListenerAdapter {
    final ViewPagerLayoutManager layoutManager;

    PageSettleAnimatorListener(ViewPagerLayoutManager viewPagerLayoutManager) {
        this.layoutManager = viewPagerLayoutManager;
    }

    public void onAnimationEnd(Animator animation) {
        this.layoutManager.recyclerView.stopScroll();
        this.layoutManager.startY = this.layoutManager.offsetY;
        this.layoutManager.startX = this.layoutManager.offsetX;
        this.layoutManager.onScrollStateChanged(0);
    }
}
