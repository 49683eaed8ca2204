package com.dormevio.zhiyue.android.view.activity.video;

import java.io.Serializable;

/**
 * A feed item's entry in the video list that shows it (MixFeedItemBvo keeps it with the item).
 */
public class VideoListItem implements Serializable {
}
