package com.dormevio.zhiyue.android.view.activity.video;

/**
 * A tap on the page that plays pauses it, or plays it again.
 */
class VideoItemListener implements VideoAdapter.ItemListener {
    final VideoListShowActivity activity;

    VideoItemListener(VideoListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoClicked(int position) {
        // Taps on any page but the playing one are ignored.
        if (position != activity.playingPosition) {
            return;
        }
        VideoDetailView page = activity.findDetailView();
        // findDetailView may give null, and then the tap does nothing.
        if (page != null) {
            page.player.play();
        }
    }
}
