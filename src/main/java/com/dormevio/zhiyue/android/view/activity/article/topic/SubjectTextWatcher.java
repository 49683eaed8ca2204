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
            activity.textHintView.setVisibility(View.VISIBLE);
        } else {
            int size = activity.initTextList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    String tempInit = activity.initTextList.get(i);
                    // Only the first init text decides. The hint hides once the text is longer
                    // than it.
                    if (i == 0) {
                        if (s.length() > tempInit.length()) {
                            activity.textHintView.setVisibility(View.GONE);
                        } else {
                            activity.textHintView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // With no init list, the hint hides once the text is longer than initText, or
                // hides at once when there is no initText.
                if (s != null && StringUtils.isNotBlank(activity.initText)) {
                    if (s.length() > activity.initText.length()) {
                        activity.textHintView.setVisibility(View.GONE);
                    } else {
                        activity.textHintView.setVisibility(View.VISIBLE);
                    }
                } else if (s == null) {
                    activity.textHintView.setVisibility(View.VISIBLE);
                } else {
                    activity.textHintView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
