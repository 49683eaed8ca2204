/*
 * Turns the enter key's down event in the search field into a click on the search button.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchEnterKeyListener implements View.OnKeyListener {
    final SquareSearchActivity activity;

    SearchEnterKeyListener(SquareSearchActivity squareSearchActivity) {
        this.activity = squareSearchActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // perform search
            activity.searchButton.performClick();
        }
        // Returns false even after handling enter, so the key event still reaches the view's own
        // handling.
        return false;
    }
}
