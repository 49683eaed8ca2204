/*
 * Provides one NavIconConfig holding the split-grid drawable for each of its seven entries, QR
 * scan included. The instance is created and filled once when the class loads. Every getIconConfig
 * call returns that same object, so setters called on it are seen by all callers.
 */
package com.dormevio.zhiyue.android.view.navigation.impl.style;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.navigation.impl.model.NavIconConfig;

public class NavSplitGridIconConfig {

    private static final NavIconConfig iconConfig;

    static {
        iconConfig = new NavIconConfig();
        iconConfig.setHome(R.drawable.nav_split_grid_home);
        iconConfig.setLike(R.drawable.nav_split_grid_like);
        iconConfig.setDiscuss(R.drawable.nav_split_grid_discuss);
        iconConfig.setChatting(R.drawable.nav_split_grid_chatting);
        iconConfig.setPostNew(R.drawable.nav_split_grid_postnew);
        iconConfig.setQrAppScan(R.drawable.nav_split_grid_qrappscan);
        iconConfig.setOrder(R.drawable.nav_split_grid_order);
    }

    public static NavIconConfig getIconConfig() {
        return iconConfig;
    }

}
