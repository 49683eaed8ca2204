/*
 * Passes the image selector's editing state on to the comment bar: the photo buttons show while
 * images are being edited and hide when editing ends.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import com.dormevio.zhiyue.android.view.activity.ImageSelector;

/**
 * Shows the photo buttons while the user picks images, and hides them after.
 */
class AlbumController implements ImageSelector.EditingListener {
    final ArticleCommentInputController controller;
    /**
     * The bar whose photo buttons follow the editing state.
     */
    final CommentInputView2 view;

    AlbumController(ArticleCommentInputController controller, CommentInputView2 view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onEditing(boolean editing) {
        if (editing) {
            view.showPhotoButtons();
        } else {
            view.hidePhotoButtons();
        }
    }
}
