/*
 * Handles the back event from the comment EmoticonTextEdit. It hides the soft keyboard for the
 * text view, clears the shared reply input, and then runs the activity's normal back handling, in
 * that order.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;

class CommentBackListener implements EmoticonTextEdit.BackListener {
    final CommentActivity commentActivity;

    CommentBackListener(CommentActivity commentactivity) {
        commentActivity = commentactivity;
    }

    @Override
    public void onBack() {
        KeyboardUtils.hideSoftInput(commentActivity.findViewById(R.id.text),
                commentActivity.getActivity(), true);
        commentActivity.replyInput.reset();
        commentActivity.onBackPressed();
    }
}
