package com.dormevio.zhiyue.android.view.activity.video;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos that a vertical video screen pages through: the feed's own list of them, which the
 * feed goes on filling. A refresh hands the screen the list as it stands now.
 */
public class VideoListManager implements Serializable {

    final List<MixFeedItemBvo> videoList;

    public VideoListManager(List<MixFeedItemBvo> videos) {
        // The feed's list itself is kept, so items the feed adds later show here too.
        videoList = videos != null ? videos : new ArrayList<MixFeedItemBvo>();
    }

    public List<MixFeedItemBvo> getVideoList() {
        return videoList;
    }

    /**
     * Refreshes the list from the feed and tells the callback.
     */
    public void setRefreshCallback(VideoListLoader.Callback callback) {
        // The callback is called at once, on the calling thread. A null callback is ignored.
        if (callback != null) {
            callback.success();
        }
    }
}
