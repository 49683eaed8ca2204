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
    private boolean slidingEnabled = true;
    private int touchModeAbove;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public boolean isMenuShowing() {
        return open;
    }

    /** How a touch on the content may start a slide (0: from the margin, 1: anywhere, 2: not). */
    public void setTouchModeAbove(int mode) {
        // Stored but never read in this stub, so every touch mode acts alike.
        touchModeAbove = mode;
    }

    /** A disabled menu stays closed. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** Slides the menu fully open, unless sliding is disabled. */
    public void showMenu() {
        if (!slidingEnabled) {
            return;
        }
        open = true;
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        open = false;
    }
}
