package com.dormevio.zhiyue.android.view.activity.video;

/**
 * A settled page becomes the one that plays, and the footer follows its article; the last page
 * asks the list for more. A page that was scrolled away stops.
 */
class PageChangeListener implements PageSelectedListener {
    final VideoListShowActivity activity;

    PageChangeListener(VideoListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutReady() {
        // The first layout plays the page the screen opened at. isLast is false, so no more items
        // are requested here.
        select(activity.position, false);
    }

    @Override
    public void onPageSelected(int position, boolean isLast) {
        // A page settling again where it already plays does not restart it.
        if (position != activity.playingPosition) {
            select(position, isLast);
        }
    }

    private void select(int position, boolean isLast) {
        // A position outside the list, as with an empty list, is ignored.
        if (position < 0 || position >= activity.videoItems.size()) {
            return;
        }
        activity.playingPosition = position;
        activity.setData(activity.videoItems.get(position));
        activity.playVideo(true);
        activity.detailCallback = activity.findDetailView();
        // More items are asked for only while no refresh is running, so one last page does not
        // request twice.
        if (isLast && !activity.refreshing) {
            activity.requestRefresh();
        }
    }

    @Override
    public void onPageDetached(boolean scrolledAway, int position) {
        // Only the page that plays is stopped; other pages leaving change nothing.
        if (scrolledAway && position == activity.playingPosition) {
            activity.playVideo(false);
        }
    }
}
