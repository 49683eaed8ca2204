/*
 * Runnable that moves the details page banner on by one page and then reschedules itself through
 * the activity.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

class BannerAutoScroll implements Runnable {

    final TicketDetailsActivity activity;

    BannerAutoScroll(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.bannerAdapter != null && activity.bannerPager != null) {
            if (activity.bannerAdapter.getCount() > 0) {
                int currentItem = activity.bannerPager.getCurrentItem();
                // Advances only if the pager still shows the page this task last set and no finger
                // is down; otherwise the user's page becomes the index. With 3 pages and index 2,
                // (2+1)%3 = 0 wraps to the first page.
                if (currentItem == activity.bannerIndex && !activity.bannerTouching) {
                    activity.bannerIndex = (activity.bannerIndex + 1) % activity.bannerAdapter.getCount();
                    activity.bannerPager.setCurrentItem(activity.bannerIndex);
                } else {
                    activity.bannerIndex = currentItem;
                }
            }
            activity.scheduleBannerScroll();
        }

    }
}
