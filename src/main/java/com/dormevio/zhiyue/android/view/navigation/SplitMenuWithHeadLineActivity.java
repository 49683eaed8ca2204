/*
 * Turns the grid menu into a three-column grid whose item size comes from the split-item
 * calculator fitted to three rows. Each item is styled by setting its icon instead of the base
 * class's background colour.
 */
package com.dormevio.zhiyue.android.view.navigation;

import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.navigation.impl.model.GridItemSize;
import com.dormevio.zhiyue.android.view.navigation.impl.model.NavIconConfig;
import com.dormevio.zhiyue.android.view.navigation.impl.model.NavItemTypeConfig;
import com.dormevio.zhiyue.android.view.navigation.impl.size.SplitItemSizeCalculator;
import com.dormevio.zhiyue.android.view.navigation.impl.style.NavItemTypeSelector;
import com.dormevio.zhiyue.android.view.navigation.impl.style.NavSplitGridIconConfig;

/**
 * The menu home as a split grid: three clips a row, with their icons, fitted to the screen.
 */
public class SplitMenuWithHeadLineActivity extends GridMenuActivity {

    /**
     * Number of rows the items are sized to fill, passed to SplitItemSizeCalculator.
     */
    static final int ROWS = 3;

    @Override
    protected int getColumns() {
        return 3;
    }

    @Override
    protected GridItemSize computeItemSize() {
        return SplitItemSizeCalculator.forRows(this, ROWS);
    }

    /**
     * Preset clips get the home icon and user-defined clips the discuss icon; the selector chooses
     * by clip type.
     */
    @Override
    protected void styleItem(View item, ImageView icon, ClipMeta clip) {
        NavIconConfig icons = NavSplitGridIconConfig.getIconConfig();
        NavItemTypeConfig typeConfig = new NavItemTypeConfig();
        typeConfig.setPresetRes(icons.getHome());
        typeConfig.setUserDefinedRes(icons.getDiscuss());
        icon.setImageResource(NavItemTypeSelector.select(clip.getType(), 0, typeConfig));
    }
}
