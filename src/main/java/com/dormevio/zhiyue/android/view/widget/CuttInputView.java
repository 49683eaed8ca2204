package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of a screen's reply bar (ReplyInputView) at the foot of the screen.
 */
public class CuttInputView extends FrameLayout {

    /**
     * This behaves as a plain FrameLayout, and only its type marks the spot.
     */
    public CuttInputView(Context context) {
        super(context);
    }

    public CuttInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
