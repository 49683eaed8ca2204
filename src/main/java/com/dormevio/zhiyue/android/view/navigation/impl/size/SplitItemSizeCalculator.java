/*
 * Computes the width and height of an item in a three-column split navigation grid with a given
 * number of rows. forRows builds a calculator with scale 1 from a Context whose application
 * context must be the ZhiyueApplication. computeLayout picks a width from the screen width and
 * shrinks it when rowCount rows would not fit the height budget. It then adds room for a text
 * label below the icon.
 */
package com.dormevio.zhiyue.android.view.navigation.impl.size;

import android.content.Context;
import android.content.res.Resources;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.navigation.impl.model.GridItemSize;

public class SplitItemSizeCalculator {

    private final Resources resources;
    private final ZhiyueApplication zhiyueApplication;
    /**
     * Number of rows that must fit vertically; it is also the divisor used to spread any overflow.
     */
    private final int rowCount;
    /**
     * Factor applied to the content-height value to get the height budget; forRows always passes
     * 1.
     */
    private final float scale;

    /**
     * Holds the result of the latest computeLayout call; each call replaces it.
     */
    private GridItemSize itemSize;

    private SplitItemSizeCalculator(Context context, int rowCount, float scale) {
        resources = context.getResources();
        this.rowCount = rowCount;
        this.scale = scale;
        zhiyueApplication = (ZhiyueApplication) context.getApplicationContext();
    }

    public static GridItemSize forRows(Context context, int rowCount) {
        return new SplitItemSizeCalculator(context, rowCount, 1).computeLayout();
    }

    public GridItemSize computeLayout() {
        // fitItemSize is given the content-height value times scale as its budget, while the
        // screen-width comparison uses the unscaled value.
        int dpWidth = zhiyueApplication.getDisplayConfig().getContentHeight();
        int dpHeight = (int) (dpWidth * scale);
        int screenWidth = zhiyueApplication.getDisplayMetrics().widthPixels;
        int screenHeight = zhiyueApplication.getDisplayMetrics().heightPixels;
        int itemWidth;
        if (screenWidth > dpWidth) {
            itemWidth = widthSizeFromPadding(screenWidth);
        } else {
            itemWidth = fitItemSize(screenWidth, dpHeight);
        }

        // Height adds the label font size and its top padding, both in pixels, plus 15. For
        // example, width 190, padding 8 and text 18 give a height of 231.
        int textSize = resources.getDimensionPixelSize(R.dimen.font_size_large);
        int textPaddingTop = resources.getDimensionPixelSize(R.dimen.nav_split_item_text_top);

        // Item height: icon, text spacing, text and a fixed margin
        itemSize = new GridItemSize(itemWidth, itemWidth + textPaddingTop + textSize + 15);
        return itemSize;
    }

    /**
     * Three columns and two gaps, e.g. (720 - 2*20 - 2*10) / 3 = 220.
     */
    private int widthSizeFromPadding(int screenWidth) {
        return (int) ((screenWidth
                - resources.getDimensionPixelSize(R.dimen.nav_split_padding_x) * 2
                - resources.getDimensionPixelSize(R.dimen.nav_split_spacing_x) * 2)
                / 3f);
    }

    // Shrinks the width-based item size so that all rows fit into the available height
    private int fitItemSize(int screenWidth, int screenHeight) {
        float itemSizeFromWidth = (screenWidth
                - resources.getDimensionPixelSize(R.dimen.nav_split_padding_x) * 2
                - resources.getDimensionPixelSize(R.dimen.nav_split_spacing_x) * 2)
                / 3f;
        // Height left after rowCount - 1 gaps, one padding, the banner and rowCount width-sized
        // rows.
        float delta = screenHeight
                - resources.getDimensionPixelSize(R.dimen.nav_split_spacing_y) * (rowCount - 1)
                - resources.getDimensionPixelSize(R.dimen.nav_split_padding_y) * 1
                - resources.getDimensionPixelSize(R.dimen.banner_height)
                - rowCount * itemSizeFromWidth;

        LogUtils.logDebug("SplitItemCalculater",
                "getItemSizeV3: itemSizeFromWidth:" + itemSizeFromWidth + " delta:" + delta);

        if (delta >= 0) {
            return (int) itemSizeFromWidth;
        }
        // For example, with rowCount 4, width 220 and delta -120, each item loses ceil(30) = 30,
        // giving 190.
        return (int) (itemSizeFromWidth - Math.ceil(-delta / rowCount));
    }

}
