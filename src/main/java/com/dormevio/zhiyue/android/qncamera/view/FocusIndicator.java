/*
 * The four public methods each set one state through setState, which shows or hides the view and
 * asks for a redraw; onDraw then colours the square from that stored state.
 */
package com.dormevio.zhiyue.android.qncamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The square drawn where the user tapped to focus: white while focusing, green when it focused,
 * red when it failed, hidden when reset.
 */
public class FocusIndicator extends View {

    public static final int STATE_IDLE = 0;
    public static final int STATE_FOCUSING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_IDLE;

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp: on a screen of density 2 it is 6 px wide.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getState() {
        return state;
    }

    public void focus() {
        setState(STATE_FOCUSING);
    }

    public void focusSuccess() {
        setState(STATE_SUCCESS);
    }

    public void focusFail() {
        setState(STATE_FAIL);
    }

    public void resetFocus() {
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        this.state = state;
        // Only STATE_IDLE hides the view; the three other states make it visible.
        setVisibility(state == STATE_IDLE ? INVISIBLE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(state == STATE_SUCCESS ? Color.GREEN : state == STATE_FAIL ? Color.RED : Color.WHITE);
        // A stroke straddles its path, so insetting by half its width keeps it inside the view: a
        // 6 px stroke in a 100 px view draws from 3 to 97.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
