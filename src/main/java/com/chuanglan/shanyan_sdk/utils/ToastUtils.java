/*
 * Shows short toasts and converts dp sizes into whole pixels for layout parameters.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 2 dp at density 2.75 is 5.5, which gives 6.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
