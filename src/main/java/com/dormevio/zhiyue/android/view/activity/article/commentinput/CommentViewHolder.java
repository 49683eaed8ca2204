/*
 * Wraps a comment button, a comment-count label and the view that contains them, so callers can
 * update the count and show or hide all three together.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class CommentViewHolder {

    final View rootView;
    final ImageButton commentButton;
    final TextView commentCountText;

    public CommentViewHolder(View rootView, ImageButton commentButton, TextView commentCountText) {
        this.rootView = rootView;
        this.commentButton = commentButton;
        this.commentCountText = commentCountText;
    }

    /**
     * Only positive counts are shown. For example, 3 becomes the text "3", while 0 or -1 clears
     * the label to an empty string.
     */
    public void setCommentCount(int commentCount) {
        if (commentCount > 0) {
            commentCountText.setText(commentCount + "");
        } else {
            commentCountText.setText("");
        }
    }

    public void release() {
    }

    public void reset() {
    }

    public ImageButton getCommentButton() {
        return commentButton;
    }

    /**
     * Applies the same visibility to the root and to both children, so the children match the root
     * again when it is shown after being hidden.
     */
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
        this.commentButton.setVisibility(visibility);
        this.commentCountText.setVisibility(visibility);
    }

}
