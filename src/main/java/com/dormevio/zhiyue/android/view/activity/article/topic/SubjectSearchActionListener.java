/*
 * Starts a topic search from two places: a click on the search button and the keyboard's search
 * action. Both pass the box's raw text to SubjectSearchActivity.searchSubject, which checks it for
 * blanks and trims it.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Searches for the word in the box, from the search button or the keyboard's search key.
 */
@NBSInstrumented
class SubjectSearchActionListener implements View.OnClickListener, TextView.OnEditorActionListener {
    final SubjectSearchActivity activity;

    SubjectSearchActionListener(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The button has no text of its own, so the word is read from the activity's search box.
        activity.searchSubject(activity.searchEdit.getText().toString());
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Here v is the edit box the listener is set on, so its text is the word to search.
            activity.searchSubject(v.getText().toString());
            // Returning true consumes the search action. Any other action returns false and keeps
            // its default handling.
            return true;
        }
        return false;
    }
}
