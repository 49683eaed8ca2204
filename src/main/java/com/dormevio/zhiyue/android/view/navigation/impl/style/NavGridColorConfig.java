/*
 * Provides one NavColorConfig, filled at class load with the grid item color resource for each of
 * six entries. getColorConfig hands out that same instance every time, so any setter a caller
 * invokes on it changes what all later callers see.
 */
package com.dormevio.zhiyue.android.view.navigation.impl.style;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.navigation.impl.model.NavColorConfig;

public class NavGridColorConfig {

    private static final NavColorConfig colorConfig;

    static {
        colorConfig = new NavColorConfig();
        colorConfig.setHome(R.color.nav_grid_item_home);
        colorConfig.setLike(R.color.nav_grid_item_like);
        colorConfig.setDiscuss(R.color.nav_grid_item_discuss);
        colorConfig.setChatting(R.color.nav_grid_item_chatting);
        colorConfig.setPostNew(R.color.nav_grid_item_postnew);
        colorConfig.setOrder(R.color.nav_grid_item_order);
    }

    public static NavColorConfig getColorConfig() {
        return colorConfig;
    }

}
