/*
 * Puts the count of selected images on the album button's badge, or hides the badge when none are
 * selected. It reads the badge from the comment input view it was given.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.ImageSelector;

import java.util.List;

/**
 * Shows how many images go with the comment on the badge of the album button.
 */
class ImageSelectCallback implements ImageSelector.SelectListener {
    final ArticleCommentInputController controller;
    final CommentInputView2 view;

    ImageSelectCallback(ArticleCommentInputController controller, CommentInputView2 view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onSelected(List<ImageDraftImpl> images) {
        // When the view has no badge, there is nothing to update.
        if (view.cueNumberButton == null) {
            return;
        }
        if (images.isEmpty()) {
            view.cueNumberButton.setVisibility(View.GONE);
        } else {
            // The badge shows the list size as text, so three images show "3".
            view.cueNumberButton.setText(String.valueOf(images.size()));
            view.cueNumberButton.setVisibility(View.VISIBLE);
        }
    }
}
