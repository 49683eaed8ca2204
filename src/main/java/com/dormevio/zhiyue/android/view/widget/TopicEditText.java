package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;

/**
 * The text of a topic's post: the topic's "#label#" stands in it from the start to the end that
 * setTopicPos names, and the cursor is kept out of the label (a selection inside it moves to
 * its end), so that the label is only ever replaced as a whole.
 */
public class TopicEditText extends EmoticonTextEdit {

    private int topicStart;
    private int topicEnd;

    public TopicEditText(Context context) {
        super(context);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopicPos(int start, int end) {
        topicStart = start;
        topicEnd = end;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a plain cursor strictly inside the label moves: with the label at 0 to 6, a cursor
        // at 3 goes to 6. A cursor at either edge or a wider selection stays. Nothing moves before
        // setTopicPos, or when the text is shorter than topicEnd. The setSelection call comes back
        // here with the cursor at topicEnd and moves nothing, so it does not loop.
        if (topicEnd > topicStart && topicEnd <= length() && selStart == selEnd && selStart > topicStart && selStart < topicEnd) {
            setSelection(topicEnd);
        }
    }
}
