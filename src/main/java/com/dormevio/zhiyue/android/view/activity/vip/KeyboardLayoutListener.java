package com.dormevio.zhiyue.android.view.activity.vip;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * While the soft keyboard is up (it hides more than keyHeight of the window) the avatar steps
 * aside, so that the nickname's field stays in sight.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VipCodeLoginRegestUserInfoActivity activity;
    final View rootView;
    final int keyHeight;

    KeyboardLayoutListener(VipCodeLoginRegestUserInfoActivity activity, View rootView, int keyHeight) {
        this.activity = activity;
        this.rootView = rootView;
        this.keyHeight = keyHeight;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Runs on every layout pass. The hidden height is the root height minus the visible
        // bottom, e.g. 1920 − 1100 = 820 px, and anything above keyHeight counts as the keyboard
        // being up.
        boolean keyboardShown = rootView.getRootView().getHeight() - visible.bottom > keyHeight;
        activity.avatarLayout.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }
}
