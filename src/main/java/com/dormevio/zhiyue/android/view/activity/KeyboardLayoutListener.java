package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Sees the keyboard come and go from the window's visible frame: it is up while it covers more
 * than a quarter of the screen. Each change goes to the screen's onKeyboardVisibilityChanged.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FrameActivityBase activity;
    final View content;
    boolean shown;

    KeyboardLayoutListener(FrameActivityBase activity, View content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        int screenHeight = content.getRootView().getHeight();
        // Before layout the root height is 0, and the percentage below would divide by it.
        if (screenHeight <= 0) {
            return;
        }
        int covered = screenHeight - frame.bottom;
        // A 1920 px screen with the frame ending at 1100 has 820 px covered, more than 480, so the
        // keyboard counts as up and the share sent is 820*100/1920 = 42 percent.
        boolean show = covered > screenHeight / 4;
        // Only changes are sent. shown starts false, so nothing is sent until the keyboard first
        // appears.
        if (show != shown) {
            shown = show;
            activity.onKeyboardVisibilityChanged(show, covered * 100 / screenHeight, frame.height());
        }
    }
}
