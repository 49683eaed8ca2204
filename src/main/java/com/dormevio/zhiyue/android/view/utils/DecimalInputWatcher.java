/*
 * Keeps an EditText holding a valid decimal amount as the user types. It cuts extra fraction
 * digits, turns a lone dot into "0." and keeps a leading zero from being followed by another
 * digit, rewriting the field and moving the cursor each time.
 */
package com.dormevio.zhiyue.android.view.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dormevio.zhiyue.android.utils.LogUtils;

public class DecimalInputWatcher implements TextWatcher {


    private EditText editText;

    private int digits = 2;

    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try{
            CharSequence text = s;
            if (text.toString().contains(".")) {
                // Counts the characters after the first dot. For example, "12.345" gives 6-1-2=3,
                // which is more than 2, so it is cut to "12.34" and the cursor goes to the end.
                if (text.length() - 1 - text.toString().indexOf(".") > digits) {
                    text = text.toString().subSequence(0,
                            text.toString().indexOf(".") + digits + 1);
                    editText.setText(text);
                    editText.setSelection(text.length());
                }
            }
            if (text.toString().trim().substring(0).equals(".")) {
                text = "0" + text;
                editText.setText(text);
                editText.setSelection(2);
            }

            // These checks use the possibly truncated text. "05" becomes "0" with the cursor after
            // it, while "0.5" passes because its second character is a dot.
            if (text.toString().startsWith("0")
                    && text.toString().trim().length() > 1) {
                if (!text.toString().substring(1, 2).equals(".")) {
                    editText.setText(text.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }

        }catch (Exception e){
            LogUtils.logErrorWithTrace("MoneyTextWatcher","onTextChanged error" , e);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
