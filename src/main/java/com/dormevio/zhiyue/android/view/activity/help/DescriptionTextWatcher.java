/*
 * Keeps the host activity's description counter and the draft's text in step with the description
 * field after each edit.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.text.Editable;
import android.text.TextWatcher;

import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;

/**
 * Counts the description's characters against its 2000 and keeps it in the draft.
 */
class DescriptionTextWatcher implements TextWatcher {
    final HelpTougaoActivity hostActivity;

    DescriptionTextWatcher(HelpTougaoActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This only displays the length: 15 characters give "15/2000", and nothing here stops
        // longer text.
        hostActivity.descriptionCountText.setText(editable.length() + "/2000");
        // The draft is created on the first edit if the host had none, so the text has somewhere
        // to be stored.
        if (hostActivity.draft == null) {
            hostActivity.draft = new TougaoDraft();
        }
        hostActivity.draft.setPostText(editable.toString());
    }
}
