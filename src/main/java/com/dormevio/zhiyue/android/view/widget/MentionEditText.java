package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;

/**
 * A text in which users are mentioned with "@name" (EmoticonTextEdit keeps them).
 */
public class MentionEditText extends EmoticonTextEdit {

    /**
     * The two-argument constructor is the one layout inflation calls, so the view can be declared
     * in XML.
     */
    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
