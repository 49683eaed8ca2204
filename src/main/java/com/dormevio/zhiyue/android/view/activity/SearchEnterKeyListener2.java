/*
 * Makes the Enter key on the search field act like a tap on the search button and then hides the
 * keyboard.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;

class SearchEnterKeyListener2 implements View.OnKeyListener {


    final SquareSearchResultActivity activity;
    final TextView searchButton;
    final EditText editText;

    SearchEnterKeyListener2(SquareSearchResultActivity activity,
                            TextView searchButton, EditText editText) {
        this.activity = activity;
        this.searchButton = searchButton;
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // One press of Enter produces both a down and an up event, so reacting only to ACTION_DOWN
        // runs the search once per press.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {// 防止重复调用
            searchButton.performClick();
            KeyboardUtils.hideKeyboard(editText, activity, true);
        }
        // Returning false leaves the event unconsumed, so the field's default key handling still
        // runs.
        return false;
    }
}
