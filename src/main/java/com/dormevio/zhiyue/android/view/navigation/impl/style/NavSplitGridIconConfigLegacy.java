/*
 * Deprecated holder of a NavIconConfig with the same seven split-grid drawables as
 * NavSplitGridIconConfig. It builds its own instance at class load, separate from that class's, so
 * setters called on one leave the other unchanged. getIconConfig returns that instance each time.
 */
package com.dormevio.zhiyue.android.view.navigation.impl.style;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.navigation.impl.model.NavIconConfig;

@Deprecated
public class NavSplitGridIconConfigLegacy {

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
