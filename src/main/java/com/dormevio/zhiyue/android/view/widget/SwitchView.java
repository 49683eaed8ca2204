package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the listener; setState sets it without telling.
 */
public class SwitchView extends View implements View.OnClickListener {

    public interface OnStateChangedListener {
        void onSwitchedOn();

        void onSwitchedOff();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setState(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setState(!on);
        if (listener != null) {
            if (on) {
                listener.onSwitchedOn();
            } else {
                listener.onSwitchedOff();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        rect.set(0, 0, getWidth(), height);
        paint.setColor(on ? 0xFF4CD964 : 0xFFD0D0D0);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        paint.setColor(0xFFFFFFFF);
        float radius = height / 2 - 2;
        canvas.drawCircle(on ? getWidth() - height / 2 : height / 2, height / 2, radius, paint);
    }
}
