/*
 * Stand-in for SlidingMenu (com.slidingmenu.lib, a sliding drawer widget that no registry serves):
 * a layout around the content that tells its listener when the menu has been slid fully open.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public interface OnOpenedListener {
        void onOpened();
    }

    private OnOpenedListener onOpenedListener;
    private boolean open;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public boolean isMenuShowing() {
        return open;
    }

    /** Slides the menu fully open. */
    public void showMenu() {
        open = true;
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        open = false;
    }
}
