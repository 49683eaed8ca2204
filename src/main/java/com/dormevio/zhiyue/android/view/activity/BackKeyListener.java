/*
 * Dialog key listener that consumes the back key's down event by returning true, so the dialog
 * does not handle it; other keys and the up event fall through.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final SplashActivityBase splashActivity;


    BackKeyListener(SplashActivityBase splashActivityBase) {
        splashActivity = splashActivityBase;

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 捕获返回键按下的事件
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }

}
