/*
 * Finishes the activity it was built with when its view is clicked; it holds that activity for as
 * long as the listener lives.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.view.View;

/**
 * The header's back arrow: closes the screen.
 */
class TitleBackClickListener implements View.OnClickListener {
    final Activity activity;

    TitleBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
