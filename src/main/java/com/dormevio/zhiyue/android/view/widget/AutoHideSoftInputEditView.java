/*
 * An EditText whose only change is in onFocusChanged. Both constructors pass straight through, so
 * XML attributes apply as for a plain EditText.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;

/**
 * A text field that puts the soft keyboard away when it loses the focus.
 */
public class AutoHideSoftInputEditView extends EditText {

    public AutoHideSoftInputEditView(Context context) {
        super(context);
    }

    public AutoHideSoftInputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        // The base call runs first, so the field's own focus handling finishes before the keyboard
        // is hidden.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            KeyboardUtils.hideSoftInput(this);
        }
    }
}
