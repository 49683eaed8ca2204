/*
 * Receives the result of loading an article's editable text and copies it into the posting screen.
 * On failure it shows an error toast. On success it stores the text and title in the activity's
 * draft, shows non-blank text in the editor and hands any image ids to the image picker. The
 * loading flag is cleared before either branch, so loading ends whether or not the load worked.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.ArticleEditTextLoader;

/**
 * Callback for article text loading
 */
class ArticleTextLoadCallback implements ArticleEditTextLoader.EditTextListener {
    final SubjectPostActivity activity;

    ArticleTextLoadCallback(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onResult(Exception e, ArticleEditText articleEditText) {
        activity.setLoading(false);
        if (e != null || articleEditText == null) {
            activity.showErrorToast(R.string.error_query_data_failed);
        } else {
            // Assumes tougaoDraft is already set. Text and title are stored even when blank, but
            // the editor is only overwritten when the text is non-blank.
            activity.tougaoDraft.setPostText(articleEditText.getText());
            activity.tougaoDraft.setTitle(articleEditText.getTitle());

            if (StringUtils.isNotBlank(articleEditText.getText())) {
                activity.setText(articleEditText.getText());
            }
            if (articleEditText.getImageIds() != null) {
                // The list is replaced before refreshImages so the picker redraws from the loaded
                // ids.
                activity.imagePicker.setList(articleEditText.getImageIds());
                activity.imagePicker.refreshImages();
            }
        }
    }
}
