package com.dormevio.zhiyue.android.view.activity.main;

/**
 * What a feed screen lists.
 */
public class FeedMeta {

    /**
     * GridMenuParams.dataType holds one of these, or null after the no-argument constructor.
     */
    public enum FeedType {
        /** A clip's (channel's) feed. */
        CLIP_FEED,
        /** The feed of the users that the user follows, and the user's liked items. */
        USER_FEED, MYLIKE_FEED,
        /** The user's liked, commented and posted items. */
        CUTT_USER_DATA_LIKE, CUTT_USER_DATA_COMMENT, CUTT_USER_DATA_POST
    }
}
