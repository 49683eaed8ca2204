/*
 * When a finger lifts in the post editor, estimates whether the touch landed on the subject label
 * text. If the subject may be changed, it opens SubjectSearchActivity to pick another. It then
 * moves the cursor to the end of the text when the cursor falls inside a subject entry. Returning
 * false leaves the event to the editor's own touch handling.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击专题文字时跳转到专题搜索
 */
class SubjectTextTouchListener implements View.OnTouchListener {
    final SubjectPostActivity activity;

    SubjectTextTouchListener(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (activity.subject != null) {
                    // The label is measured with the editor's own paint and treated as one run
                    // that wraps at the editor's inner width.
                    Paint paint = activity.postContent.getPaint();
                    Rect rect = new Rect();
                    paint.getTextBounds(activity.subject, 0, activity.subject.length(), rect);
                    int textWidth = rect.width();
                    int textHeigh = rect.height();
                    // 点击到Y点
                    int tmpY = (int) event.getY() - activity.editPaddingTop - 15;
                    // 点击到X点
                    int tmpX = (int) event.getX();

                    // The inner width excludes left and right padding. The wrapping estimate
                    // assumes the label fills every line except the last.
                    int realTextWidth = activity.postContent.getWidth() - activity.postContent.getPaddingLeft() - activity.postContent.getPaddingRight();

                    int lineCount = 0;// 行数
                    // The line count rounds up: a 250-pixel label in a 100-pixel width needs 3
                    // lines, exactly 200 pixels needs 2, and an empty label is raised to 1 below.
                    if (textWidth % realTextWidth != 0) {
                        lineCount = textWidth / realTextWidth + 1;
                    } else {
                        lineCount = textWidth / realTextWidth;
                    }
                    if (lineCount == 0) {
                        lineCount += 1;
                    }

                    // Touches below the label's last line are ignored; with a text height of 40
                    // and 3 lines, the limit is a tmpY of 120.
                    if (tmpY <= textHeigh * lineCount) { // 如果点击到文字布局
                        int line = 0;// 点击到第几行
                        if (tmpY / textHeigh == 0) {
                            line = 1;
                        } else {
                            line = tmpY / textHeigh;
                        }
                        // 处于最后一行了
                        if (line == lineCount) {
                            // 只有一行
                            if (lineCount == 1) {
                                // 点到文字范围
                                if (tmpX <= textWidth) {
                                    if (activity.subjectModifiable) { // 添加的专题
                                        SubjectSearchActivity.start(activity.getActivity(), activity.targetId, 1);
                                    }
                                }
                            } else {
                                // On the last of several lines, only the leftover width counts:
                                // 250 - 2 * 100 = 50 pixels in the example above.
                                if (tmpX <= textWidth - (lineCount - 1) * realTextWidth) {
                                    if (activity.subjectModifiable) { // 添加的专题
                                        SubjectSearchActivity.start(activity.getActivity(), activity.targetId, 1);
                                    }
                                }
                            }
                        } else {
                            // Lines before the last are full, so any x position there counts as a
                            // hit.
                            if (activity.subjectModifiable) { // 添加的专题
                                SubjectSearchActivity.start(activity.getActivity(), activity.targetId, 1);
                            }
                        }
                    }
                }
                // 判断点击位置的字符
                int cursor = activity.postContent.getSelectionStart();
                // The first subject entry is searched from index 0. After each entry, the search
                // start becomes the text's full length.
                int tmpLength = 0;
                int size = activity.subjectList.size();
                for (int i = 0; i < size; i++) {
                    String tempInit = activity.subjectList.get(i);
                    int itemIndexOf = activity.postContent.getText().toString().indexOf(tempInit, tmpLength);
                    if (itemIndexOf != -1) {
                        // A cursor anywhere from the entry's start to just past its end counts as
                        // inside, and is moved to the end of the text.
                        if (cursor >= itemIndexOf && cursor <= itemIndexOf + tempInit.length()) {
                            activity.postContent.setSelection(activity.postContent.getText().length());
                        }
                    }
                    tmpLength = activity.postContent.getText().length();
                }
            }
            break;
            default:
                break;
        }
        return false;
    }
}
