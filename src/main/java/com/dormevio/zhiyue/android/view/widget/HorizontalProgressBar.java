/*
 * ProgressBar that draws only a single line from the left padding, of a length proportional to
 * progress, on the vertical centre. onDraw doesn't call the superclass drawing. Size, colour and
 * offset settings come from styled attributes read by index. When the height isn't exact,
 * onMeasure derives it from padding, the line and bar sizes, and the text height.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DensityUtil;

public class HorizontalProgressBar extends ProgressBar {
	protected Paint mPaint = new Paint();
	// 字体颜色
	protected int mTextColor = 0xfffc00d1;
	// 字体大小
	protected int textSize = DensityUtil.sp2px(getContext(), 10f);
	// 进度末端偏移
	protected int offset = DensityUtil.dp2px(getContext(), 10f);
	// 线条宽度
	protected int lineWidth = DensityUtil.dp2px(getContext(), 2f);// 单位dp
	// 进度颜色
	protected int progressColor = 0xfffc00d1;
	// 背景灰色
	protected int backColor = 0xffd3d6da;
	// 进度条高度
	protected int barHeight = DensityUtil.dp2px(getContext(), 2f);
	// 是否显示进度百分比
	protected boolean showText = true;

	/**
	 * Width inside the horizontal padding, set in onSizeChanged; it is 0 until the first layout.
	 */
	protected int drawWidth;

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setHorizontalScrollBarEnabled(true);
		initAttributes(attrs);
		mPaint.setTextSize(textSize);
		mPaint.setColor(mTextColor);
	}

	/**
	 * 获取自定义属性
	 */
	private void initAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);

		mTextColor = ta.getColor(5, mTextColor);
		textSize = (int) ta.getDimension(4, textSize);
		// Without this attribute, the progress colour falls back to the text colour, not to the
		// progressColor default.
		progressColor = ta.getColor(1, mTextColor);
		backColor = ta.getColor(0, backColor);
		lineWidth = (int) ta.getDimension(2, lineWidth);
		barHeight = (int) ta.getDimension(3, barHeight);
		offset = (int) ta.getDimension(6, offset);
		// Any non-zero value at index 7 turns showText off.
		if (ta.getInt(7, 0) != 0) {
			showText = false;
		}
		ta.recycle();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (heightMode != MeasureSpec.EXACTLY) {
			// ascent is negative, so the sum is negative when ascent is larger; abs gives its
			// size. With ascent −30 and descent 8 it is 22.
			float textHeight = mPaint.descent() + mPaint.ascent();
			float height = getPaddingTop() + getPaddingBottom();
			// Example: zero padding, lineWidth 6, barHeight 6 and text height 22 give a measured
			// height of 22 px.
			height += Math.max(Math.max(lineWidth, barHeight), Math.abs(textHeight));

			int measureHeight = (int) height;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		// Moves the origin to the left padding and the vertical centre, so the line is drawn at y
		// = 0.
		canvas.translate(getPaddingLeft(), getHeight() / 2);

		float radio = getProgress() * 1.0f / getMax();
		// offset / 2 is integer division. With progress 50 of 100, drawWidth 400 and offset 30,
		// the line is 200 − 15 = 185 px.
		float progressLength = (int) (radio * drawWidth) - offset / 2;
		// Early progress within half the offset draws nothing.
		if (progressLength > 0) {
			mPaint.setColor(progressColor);
			mPaint.setStrokeWidth(lineWidth);
			canvas.drawLine(0f, 0f, progressLength, 0f, mPaint);
		}

		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		drawWidth = w - getPaddingRight() - getPaddingLeft();
	}
}
