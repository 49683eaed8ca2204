/*
 * Receives new-message notices from the counts manager and hands each type to NewMsgUiUpdater on
 * the UI thread.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.model.manager.AppCountsManager;

class NewMsgCallbackImpl
  implements AppCountsManager.NewMsgCallback {
  final TopicListController fragment;

  NewMsgCallbackImpl(TopicListController fragment) {
    this.fragment = fragment;
  }

  @Override
  public void msgType(String type) {
    // Skipped once the activity is gone or finishing, so no tip update is posted to a closing
    // screen.
    if ((fragment.activity != null) && (!fragment.activity.isFinishing()))
      fragment.activity.runOnUiThread(new NewMsgUiUpdater(this, type));
  }
}
