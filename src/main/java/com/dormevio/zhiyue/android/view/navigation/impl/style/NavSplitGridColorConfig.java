/*
 * Provides one shared NavColorConfig for the split grid, in which all six entries point to the
 * same background color resource, so entries are not told apart by color. It is built once at
 * class load, and getColorConfig returns that mutable instance each time.
 */
package com.dormevio.zhiyue.android.view.navigation.impl.style;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.navigation.impl.model.NavColorConfig;

public class NavSplitGridColorConfig {

    private static final NavColorConfig colorConfig;

    static {
        colorConfig = new NavColorConfig();
        colorConfig.setHome(R.color.nav_split_grid_item_bg);
        colorConfig.setLike(R.color.nav_split_grid_item_bg);
        colorConfig.setDiscuss(R.color.nav_split_grid_item_bg);
        colorConfig.setChatting(R.color.nav_split_grid_item_bg);
        colorConfig.setPostNew(R.color.nav_split_grid_item_bg);
        colorConfig.setOrder(R.color.nav_split_grid_item_bg);
    }

    public static NavColorConfig getColorConfig() {
        return colorConfig;
    }
}
