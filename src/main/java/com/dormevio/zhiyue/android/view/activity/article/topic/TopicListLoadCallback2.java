/*
 * Reacts to the start and end of topic list loads. The start marks the clip as updated through
 * FollowHelper and sets the fragment's load-more flag. The end clears that flag.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.badge.FollowHelper;

import java.util.List;

class TopicListLoadCallback2
  implements FeedListAdapter.FeedListListener {
  final TopicListController fragment;

  TopicListLoadCallback2(TopicListController fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadStart(boolean isFooterLoading) {
    FollowHelper.markUpdated(fragment.activity, fragment.clipId);
    if (TopicListController.sortOptions.get(0).equals(fragment.sort))
      FollowHelper.markUpdated(fragment.activity, fragment.clipId);
    // Set true when a load starts and false in onLoadEnd, so the flag stays true from a load's
    // start until its end.
    fragment.setLoadMoreEnabled(true);
  }

  @Override
  public void onLoadEnd(List<Object> items) {
    fragment.setLoadMoreEnabled(false);
  }
}
