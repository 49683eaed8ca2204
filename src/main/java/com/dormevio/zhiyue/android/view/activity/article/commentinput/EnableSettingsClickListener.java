/*
 * Handles the confirm button of the microphone-permission dialog by opening the app's permission
 * settings screen through XXPermissions.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EnableSettingsClickListener implements DialogHelper.DialogClickListener {
    final RecordPermissionCallback owner;

    EnableSettingsClickListener(RecordPermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The context is reached through the chain RecordPermissionCallback → VoiceTouchListener →
        // CommentInputView.
        XXPermissions.startPermissionActivity(owner.owner.owner.context);
        NBSActionInstrumentation.onClickEventExit();
    }
}
