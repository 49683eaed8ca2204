/*
 * Runs on the UI thread to show the new-message tip, with text chosen by the message type.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

class NewMsgUiUpdater
  implements Runnable {
  final NewMsgCallbackImpl callback;
  final String type;

  NewMsgUiUpdater(NewMsgCallbackImpl callback, String type) {
    this.callback = callback;
    this.type = type;
  }

  @Override
  public void run() {
    // 0 is View.VISIBLE. The tip is shown before the type check, so a type other than the four
    // codes below keeps whatever text the tip already held.
    callback.fragment.tipView.setVisibility(0);
    if ("11".equals(type)) {
      callback.fragment.tipView.setText("有人赞了你的话题动态");
    } else if ("12".equals(type)) {
      callback.fragment.tipView.setText("有人评论了你的话题动态");
    } else if ("13".equals(type)) {
      callback.fragment.tipView.setText("有人赞了你的评论");
    } else if ("14".equals(type)) {
      callback.fragment.tipView.setText("有人回复了你的评论");
    }
  }
}
