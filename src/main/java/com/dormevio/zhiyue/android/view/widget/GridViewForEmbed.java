package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid inside a scrolling page: it takes the height of all its rows instead of scrolling.
 */
public class GridViewForEmbed extends GridView {

    public GridViewForEmbed(Context context) {
        super(context);
    }

    public GridViewForEmbed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the size in 30 bits and the mode in the top two, so MAX_VALUE >> 2 is
        // the largest size. AT_MOST makes GridView measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
