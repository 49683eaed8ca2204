/*
 * Opens a content clip when its label is tapped. The click looks up the clip by the stored id in
 * the app-wide model's clip collection and hands it to a navigation config built with a grid-menu
 * navigator.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.navigation.config.NavigationConfig;
import com.dormevio.zhiyue.android.view.navigation.impl.GridMenuNavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClipClickListener implements View.OnClickListener {
    final TopicItemView topicItem;
    final String clipId;
    final Context context;

    ClipClickListener(TopicItemView topicItem, String clipId, Context context) {
        this.topicItem = topicItem;
        this.clipId = clipId;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ClipMeta clip = AppContextHolder.zhiyueModel.getAppClips().getClip(this.clipId);
        // The stored context is cast to Activity, so this listener must be created with an
        // Activity context or the click throws ClassCastException.
        new NavigationConfig((Activity) this.context, new GridMenuNavigator(this.context)).openClip(clip, true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
