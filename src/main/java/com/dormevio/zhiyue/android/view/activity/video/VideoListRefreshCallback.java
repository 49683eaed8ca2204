/*
 * When the video list finishes loading, this clears the refreshing flag and gives the manager's
 * list to the adapter. It does nothing if the activity is already finishing.
 */
package com.dormevio.zhiyue.android.view.activity.video;

class VideoListRefreshCallback implements VideoListLoader.Callback {

    final VideoListShowActivity activity;

    VideoListRefreshCallback(VideoListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success() {

        if (activity.isFinishing()) {
            return;
        }
        activity.refreshing = false;

        activity.videoItems = activity.videoListManager.getVideoList();
        activity.videoAdapter.setData(activity.videoItems);
    }
}
