/*
 * Computes the pixel width of an item in a two-column navigation grid from the screen width, the
 * display config's content height and dimension resources. The static factories build a throwaway
 * calculator from a Context whose application context must be the ZhiyueApplication. They return
 * the size with an optional offset added.
 */
package com.dormevio.zhiyue.android.view.navigation.impl.size;

import android.content.Context;
import android.content.res.Resources;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.navigation.impl.model.GridItemSize;

public class GridSizeCalculator {

    private final Resources resources;
    private final ZhiyueApplication zhiyueApplication;

    private GridSizeCalculator(Context context) {
        resources = context.getResources();
        zhiyueApplication = (ZhiyueApplication) context.getApplicationContext();
    }

    public static GridItemSize forContext(Context context) {
        return new GridSizeCalculator(context).computeItemSize(0);
    }

    public static GridItemSize forContextWithOffset(Context context, int offset) {
        return new GridSizeCalculator(context).computeItemSize(offset);
    }

    /**
     * dpWidth comes from getContentHeight. When the screen is wider than it, only width decides
     * the size; otherwise the item is also shrunk to fit that value as a height. The offset is
     * then added, e.g. offset 4 adds 4 pixels.
     */
    public GridItemSize computeItemSize(int offset) {
        int dpWidth = zhiyueApplication.getDisplayConfig().getContentHeight();
        int screenWidth = zhiyueApplication.getDisplayMetrics().widthPixels;
        int itemWidth;
        if (screenWidth > dpWidth) {
            itemWidth = widthSizeFromPadding(screenWidth);
        } else {
            itemWidth = fitItemSize(screenWidth, dpWidth);
        }
        return new GridItemSize(itemWidth + offset);
    }

    /**
     * Two columns: the screen width less both side paddings and one gap, halved and truncated. For
     * example, 720 - 2*20 - 10 = 670, which gives 335.
     */
    private int widthSizeFromPadding(int screenWidth) {
        return (int) ((screenWidth
                - resources.getDimensionPixelSize(R.dimen.nav_grid_padding_x) * 2
                - resources.getDimensionPixelSize(R.dimen.nav_grid_spacing_x) * 1)
                / 2f);
    }

    // Shrinks the width-based item size so that three rows fit into the available height
    private int fitItemSize(int screenWidth, int screenHeight) {
        float itemSizeFromWidth = (screenWidth
                - resources.getDimensionPixelSize(R.dimen.nav_grid_padding_x) * 2
                - resources.getDimensionPixelSize(R.dimen.nav_grid_spacing_x) * 1)
                / 2f;
        // Height left after two vertical gaps, one padding, the banner and three rows of
        // width-sized items; a negative value means the rows overflow.
        float delta = screenHeight
                - resources.getDimensionPixelSize(R.dimen.nav_grid_spacing_y) * 2
                - resources.getDimensionPixelSize(R.dimen.nav_grid_padding_y) * 1
                - resources.getDimensionPixelSize(R.dimen.banner_height)
                - 3 * itemSizeFromWidth;

        LogUtils.logDebug("GridCalculater",
                "getItemSizeV3: itemSizeFromWidth:" + itemSizeFromWidth + " delta:" + delta);

        if (delta >= 0) {
            return (int) itemSizeFromWidth;
        }
        // The overflow is spread over three rows and rounded up. For example, width 335 and delta
        // -235 give ceil(78.33) = 79, so the item is 256.
        return (int) (itemSizeFromWidth - Math.ceil(-delta / 3));
    }
}
