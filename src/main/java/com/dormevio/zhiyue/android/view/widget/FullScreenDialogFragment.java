package com.dormevio.zhiyue.android.view.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog fragment that covers the whole screen, without a title.
 */
public abstract class FullScreenDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is made in onCreateDialog, or it
        // has no effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
}
