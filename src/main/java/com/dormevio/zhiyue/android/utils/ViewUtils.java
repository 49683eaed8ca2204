package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers for views and the text in them.
 */
public class ViewUtils {

    /**
     * How often c occurs in text.
     */
    public static int countChar(String text, char c) {
        int count = 0;
        // An empty text gives 0.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    /**
     * A phone number as typed, without its spaces: "138 1234 5678" gives "13812345678".
     */
    public static String trimPhoneText(String text) {
        // Only plain spaces go; dashes, tabs and other separators stay in.
        return text.replace(" ", "");
    }

    /**
     * A cancelled touch leaves the view unpressed; hideInput also closes the soft keyboard.
     */
    public static void onTouchCanceled(View view, Context context, boolean hideInput) {
        // Clears the pressed look that the cancelled touch would otherwise leave drawn.
        view.setPressed(false);
        if (hideInput) {
            // The service may come back null, hence the check below.
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
