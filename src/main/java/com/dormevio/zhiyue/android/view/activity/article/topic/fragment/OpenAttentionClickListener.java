/*
 * Click handler on the ranking fragment that opens the followed-topics screen. It replaces the
 * sticky StickyStatInfo event with one carrying the fragment's clip id and an empty subject id. It
 * also tracks a subject-module click from the list source.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.view.View;

import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicAttentionActivity;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

@NBSInstrumented
class OpenAttentionClickListener implements View.OnClickListener {
    final RankingTopicFragment fragment;
    OpenAttentionClickListener(RankingTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        TopicAttentionActivity.start(fragment.activity);
        EventBus.getDefault().removeStickyEvent(StickyStatInfo.class);
        // Uses the same first three values as a followed-topic row click, but with an empty
        // subject id since no single topic was chosen.
        EventBus.getDefault().postSticky(new StickyStatInfo(2, 7, -1,
                fragment.clipId, ""));
        // A new ClickTracker is created for each click.
        new ClickTracker().track(ClickTracker.Module.SUBJECT, ClickTracker.Action.CLICK, fragment.clipId,
                ClickTracker.Target.CLICK, ClickTracker.Source.LIST, "", "");
        NBSActionInstrumentation.onClickEventExit();
    }
}
