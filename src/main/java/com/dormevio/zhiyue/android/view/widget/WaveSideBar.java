/*
 * Draws the index strings in equal-height rows, each centred in its row. It maps a touch's y
 * position to a row and reports that row's string through the listener. currentIndex remembers the
 * last reported row, so a drag reports once per change, and it is reset when the touch ends.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of index letters beside a list: the letters share the height evenly, and a touch or a
 * drag reports the letter under the finger once each time it changes.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndex(String index);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] indexItems = new String[0];
    private OnSelectIndexItemListener listener;
    /**
     * -1 means no row is held; it is reset on any action other than down or move, so the next
     * touch reports even the same row again.
     */
    private int currentIndex = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#FF1F6EFF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexItems(String... indexItems) {
        // Null becomes an empty array, so drawing and touch handling can rely on length.
        this.indexItems = indexItems == null ? new String[0] : indexItems;
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexItems.length == 0) {
            return;
        }
        // A height of 260 px with 26 strings gives rows of 10 px.
        float itemHeight = (float) getHeight() / indexItems.length;
        for (int i = 0; i < indexItems.length; i++) {
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyph is centred vertically in its row.
            canvas.drawText(indexItems[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no strings or no measured height, touches are not taken, and the row division below
        // never runs on a zero height.
        if (indexItems.length == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y 95 of 260 with 26 strings gives 9.5, cast to 9, the tenth string; the clamp
                // keeps drags above or below the bar within 0 to 25.
                int index = (int) (event.getY() / getHeight() * indexItems.length);
                index = Math.max(0, Math.min(indexItems.length - 1, index));
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) {
                        listener.onSelectIndex(indexItems[index]);
                    }
                }
                return true;
            default:
                currentIndex = -1;
                return true;
        }
    }
}
