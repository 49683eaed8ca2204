/*
 * Starts an at-user search when the keyboard's search action fires on the search field.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;

class AtUserSearchEditorActionListener implements TextView.OnEditorActionListener {

    final AtUserSearchActivity activity;

    AtUserSearchEditorActionListener(AtUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // An empty query is ignored, so the keyboard stays up and no load starts.
                if (activity.searchInput.getText().length() != 0) {
                    KeyboardUtils.hideKeyboard(activity);
                    activity.loadUsers(true);
                }
                break;
        }
        // Returning false leaves every action unconsumed, the search action included, so the
        // editor's default handling still runs.
        return false;
    }
}
