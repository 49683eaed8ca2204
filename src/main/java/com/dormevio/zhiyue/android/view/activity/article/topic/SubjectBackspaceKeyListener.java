/*
 * Stops the delete key from erasing a subject label or the fixed topic prefix at the start of the
 * post text. Only the key-down of delete is examined. Returning true consumes the key so the
 * editor deletes nothing, while returning false lets normal deletion happen.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.KeyEvent;
import android.view.View;

import com.dormevio.zhiyue.android.utils.StringUtils;

/**
 * 忽略删除专题标签
 */
class SubjectBackspaceKeyListener implements View.OnKeyListener {
    final SubjectPostActivity activity;

    SubjectBackspaceKeyListener(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (StringUtils.isNotBlank(activity.subject)) { // 专题标签存在
                int selectionStart = activity.postContent.getSelectionStart();
                String eContent = activity.postContent.getText().toString();
                // With subject "#Food#", text "#Food#hi" and the cursor at 6, the prefix is
                // "#Food#", so the delete is swallowed; with the cursor at 8 it is not. Assumes
                // the cursor lies within the text.
                String subS = eContent.substring(0, selectionStart);
                if (StringUtils.equals(subS, activity.subject)) {
                    // Reapplies the current cursor position before consuming the key.
                    activity.postContent.setSelection(selectionStart);
                    return true;
                }
            }
            if (StringUtils.isNotBlank(activity.topicPrefix)) { // 初始文字内容存在
                int selectionStart = activity.postContent.getSelectionStart();
                String s = activity.postContent.getText().toString();
                // This guard compares the whole text, so deletion is blocked only when the text is
                // exactly the prefix.
                if (StringUtils.equals(s, activity.topicPrefix)) {
                    activity.postContent.setSelection(selectionStart);
                    return true;
                }
            }
        }
        return false;
    }
}
