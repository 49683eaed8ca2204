/*
 * Opens the editor's ImagePicker chooser on a click; the picked images come back through
 * TougaoAutoSaveActivity.onActivityResult under request codes 10 and 11.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Adds images to the post (camera or album).
 */
@NBSInstrumented
class TougaoImageClickListener implements View.OnClickListener {
    final TougaoAutoSaveActivity activity;

    TougaoImageClickListener(TougaoAutoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // imagePicker is created in initViews, before this listener is attached.
        activity.imagePicker.showChooser();
        NBSActionInstrumentation.onClickEventExit();
    }
}
