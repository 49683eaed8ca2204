/*
 * Closes the message list it was built with, by calling finish on it when the back arrow is
 * tapped.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

/**
 * The message list's back arrow: closes it.
 */
class BackClickListener implements View.OnClickListener {
    final MsgListActivity activity;

    BackClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
