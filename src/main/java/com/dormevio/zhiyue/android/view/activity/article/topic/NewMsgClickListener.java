/*
 * On a tap of the new-message tip, hides the tip and opens the message center with the fixed-nav
 * request code. It then clears the stored new-message flag.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NewMsgClickListener
  implements View.OnClickListener {
  final TopicListController fragment;

  NewMsgClickListener(TopicListController fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // 8 is View.GONE, so the tip also stops taking layout space.
    fragment.tipView.setVisibility(8);
    VipMessageCenterActivity.start(fragment.getActivity(), FixNavActivity.REQUEST_MESSAGE_CENTER);
    // The flag is keyed by both the current user id and this clip id, so only this clip's flag is
    // cleared.
    fragment.zhiyueModel.getAppCountsManager().clearNewMsgFlag(fragment.zhiyueModel.getUserId(), fragment.clipId);
    NBSActionInstrumentation.onClickEventExit();
  }
}
