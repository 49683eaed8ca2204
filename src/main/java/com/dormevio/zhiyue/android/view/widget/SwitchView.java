package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap asks the listener to turn it on or off (the listener sets the new
 * state); without a listener the tap turns it over itself.
 */
public class SwitchView extends View {

    /**
     * Asked to turn the switch on or off after a tap.
     */
    public interface OnStateChangedListener {
        /**
         * Each default passes on to the other name, so a listener may override either pair.
         */
        default void onToggleOn() {
            onSwitchedOn();
        }

        default void onToggleOff() {
            onSwitchedOff();
        }

        /** The same two calls under the names that the carpool form's listener gives them. */
        default void onSwitchedOn() {
        }

        default void onSwitchedOff() {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setState(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // super runs any OnClickListener and plays the click sound.
        super.performClick();
        // With a listener the state is not changed here; the listener must call setState itself.
        if (listener == null) {
            setState(!opened);
        } else if (opened) {
            listener.onToggleOff();
        } else {
            listener.onToggleOn();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        rect.set(0, 0, getWidth(), height);
        paint.setColor(opened ? 0xFF43A3FC : 0xFFBDBDBD);
        // A corner radius of half the height gives a pill shape.
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // A knob 2 px smaller than half the height: height 30 gives radius 13, centered at one
        // end.
        float radius = height / 2 - 2;
        canvas.drawCircle(opened ? getWidth() - height / 2 : height / 2, height / 2, radius, paint);
    }
}
