package com.dormevio.zhiyue.android.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Logs what an edit box now holds each time its text changes.
 */
public class TextChangeListener implements TextWatcher {

    /**
     * Nothing happens before or during a change; only the finished text is logged.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the length is logged, so the typed text itself never reaches the log.
        LogUtils.logDebug("TextChangeListener", "text changed: " + editable.length() + " characters");
    }
}
