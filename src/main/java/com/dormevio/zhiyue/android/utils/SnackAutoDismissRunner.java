/*
 * Delayed task, posted by SnackPopupWindow.show, that dismisses the popup once the show duration
 * has passed.
 */
package com.dormevio.zhiyue.android.utils;

class SnackAutoDismissRunner implements Runnable {

    final SnackPopupWindow popup;

    SnackAutoDismissRunner(SnackPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.dismiss();
    }
}
