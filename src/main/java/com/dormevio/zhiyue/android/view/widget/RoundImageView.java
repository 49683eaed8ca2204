/*
 * Draws the image through a clip path rebuilt on every onDraw from the padded bounds and the
 * current type, then strokes that same path without the clip. Each setter only stores its value
 * and calls invalidate, so the next draw picks it up.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to a circle (type 0) or to a rectangle with round corners (type 1, radius in
 * dp), with an optional outline.
 */
public class RoundImageView extends ImageView {

    static final int TYPE_CIRCLE = 0;
    static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    private float borderRadius;
    private int strokeColor;
    private float strokeWidth;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Center-crop fills the whole padded area, so the clip shape shows no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /**
     * The corner radius of type 1, in dp.
     */
    public void setBorderRadius(int radiusDp) {
        // Stored in pixels: at density 2.0, 8 dp becomes 16 px.
        borderRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    /**
     * The outline's width in dp; 0 draws none.
     */
    public void setStrokeWidth(int widthDp) {
        strokeWidth = widthDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clip.reset();
        if (type == TYPE_CIRCLE) {
            // The diameter is the shorter side: padded bounds of 100 by 60 px give radius 30,
            // centred, so the wider side is cut off.
            clip.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else {
            // Any type other than 0 lands here, not only 1.
            clip.addRoundRect(bounds, borderRadius, borderRadius, Path.Direction.CW);
        }
        // Saving before the clip and restoring after lets the outline below draw unclipped; the
        // stroke is centred on the path's edge, so half its width lies outside the image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (strokeWidth > 0) {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(clip, strokePaint);
        }
    }
}
