/*
 * Makes a new GridItemSize from the width of the given one, through the width-only constructor.
 */
package com.dormevio.zhiyue.android.view.navigation.impl.size;

import com.dormevio.zhiyue.android.view.navigation.impl.model.GridItemSize;

public class SizeConverter {

    public static GridItemSize copyWidth(GridItemSize size) {
        return new GridItemSize(size.getWidth());
    }

}
