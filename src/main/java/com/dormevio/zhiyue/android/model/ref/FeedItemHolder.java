/*
 * Wraps one MixFeedItemBvo, set at construction and read back through its only getter.
 */
package com.dormevio.zhiyue.android.model.ref;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

public class FeedItemHolder {

	MixFeedItemBvo feedItem;

	public FeedItemHolder(MixFeedItemBvo feedItem) {
		this.feedItem = feedItem;
	}

	public MixFeedItemBvo getFeedItem() {
		return feedItem;
	}
}
