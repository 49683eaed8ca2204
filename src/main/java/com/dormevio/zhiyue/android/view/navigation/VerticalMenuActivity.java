package com.dormevio.zhiyue.android.view.navigation;

import com.dormevio.zhiyue.android.view.navigation.impl.model.GridItemSize;

/**
 * The menu home as a list: one clip a row, as wide as the screen.
 */
public class VerticalMenuActivity extends GridMenuActivity {

    @Override
    protected int getColumns() {
        return 1;
    }

    @Override
    protected GridItemSize computeItemSize() {
        GridItemSize square = super.computeItemSize();
        // The row is the full screen width and half the grid item's width high, so a 360-pixel
        // item gives a 180-pixel row.
        return new GridItemSize(getResources().getDisplayMetrics().widthPixels, square.getWidth() / 2);
    }
}
