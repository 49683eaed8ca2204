/*
 * Handles the cancel button of the microphone-permission dialog that RecordPermissionCallback
 * shows. Its click only reports the event to the NetworkBench instrumentation agent through paired
 * enter and exit calls, and takes no other action.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelPermissionClickListener implements DialogHelper.DialogClickListener {
    final RecordPermissionCallback owner;

    CancelPermissionClickListener(RecordPermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
