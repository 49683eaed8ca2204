/*
 * Opens a channel clip on click: the stored clip ID is looked up in the app-wide clip list held by
 * AppContextHolder.zhiyueModel, and the resulting ClipMeta is handed to a NavigationConfig built
 * around a GridMenuNavigator.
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

/**
 * 頻道跳转
 */
@NBSInstrumented
class ClipClickListener2 implements View.OnClickListener {

    final ArticleRenderer owner;

    /**
     * Resolved only at click time, so the clip list is read as it stands when the view is tapped.
     */
    final String clipId;

    final Context context;

    ClipClickListener2(ArticleRenderer owner, String clipId, Context context) {
        this.owner = owner;
        this.clipId = clipId;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the handler, and exit is skipped if the
        // body throws.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ClipMeta clip = AppContextHolder.zhiyueModel.getAppClips().getClip(clipId);
        // The context is cast to Activity, so this listener must be built with an Activity context
        // or the click throws ClassCastException.
        NavigationConfig navigationConfig = new NavigationConfig((Activity) context, new GridMenuNavigator(
                context));
        navigationConfig
                .openClip(clip, true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
