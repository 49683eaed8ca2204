/*
 * Stand-in for the PLA multi-column list's PLA_AbsListView (a list widget that no registry
 * serves). The app uses only its row layout parameters; they are the platform AbsListView's, so
 * the rows fit any platform list.
 */
package com.huewu.pla.lib.internal;

import android.widget.AbsListView;

public final class PLA_AbsListView {

    private PLA_AbsListView() {
    }

    public static class LayoutParams extends AbsListView.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
