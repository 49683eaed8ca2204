/*
 * Adds small helpers to the header frame screen: setting the header title when the layout has one,
 * toggling a translucent status bar and switching slide-back.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.WindowManager;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * A header frame screen with a title.
 */
public class FrameActivity extends FrameActivityBase {

    protected void setHeaderTitle(int titleId) {
        TextView title = (TextView) findViewById(R.id.header_title);
        // Layouts without a header_title view are left alone.
        if (title != null) {
            title.setText(titleId);
        }
    }

    /**
     * translucent lets the content stand behind the status bar.
     */
    protected void configStatusBar(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void setSlideBackEnabled(boolean enabled) {
        // Passes the choice to the slide behaviour inherited from ZhiyueSlideActivity.
        setSlideEnabled(enabled);
    }
}
