package com.dormevio.zhiyue.android.view.activity.video;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import java.util.List;

/**
 * A feed item's entry in the video list that shows it (MixFeedItemBvo keeps it with the item).
 */
public class VideoListItem extends VideoListManager {

    /**
     * The list passed in is kept as it is, not copied; null gives an empty list.
     */
    public VideoListItem(List<MixFeedItemBvo> videos) {
        super(videos);
    }
}
