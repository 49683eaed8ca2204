/*
 * Keeps the hint view in step with the post text. The hint shows while the text is blank or no
 * longer than the leading subject or topic prefix, and hides once the user has typed beyond it.
 * Only onTextChanged does any work.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dormevio.zhiyue.android.utils.StringUtils;

class SubjectTextWatcher implements TextWatcher {
    final SubjectPostActivity activity;

    SubjectTextWatcher(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtils.isBlank(s.toString())) {
            activity.hintView.setVisibility(View.VISIBLE);
        } else {
            // Only the first subjectList entry is compared. With "#Food#" (6 characters), the text
            // "#Food#a" hides the hint and "#Food#" shows it.
            int size = activity.subjectList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    String tempInit = activity.subjectList.get(i);
                    if (i == 0) {
                        if (s.length() > tempInit.length()) {
                            activity.hintView.setVisibility(View.GONE);
                        } else {
                            activity.hintView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Without subjects, the topic prefix plays the same role. With no prefix, any
                // non-blank text hides the hint.
                if (s != null && StringUtils.isNotBlank(activity.topicPrefix)) {
                    if (s.length() > activity.topicPrefix.length()) {
                        activity.hintView.setVisibility(View.GONE);
                    } else {
                        activity.hintView.setVisibility(View.VISIBLE);
                    }
                } else if (s == null) {
                    activity.hintView.setVisibility(View.VISIBLE);
                } else {
                    activity.hintView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
