/*
 * Shows short toasts, centred with no offset unless a caller passes its own gravity and offsets.
 * It also maps exceptions to user-facing error messages. Text and resource variants alike end in
 * Toast.makeText, then setGravity, then show.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.HttpException;

public class ToastUtils {

    public static void showPressBackToExitToast(Context context) {
        showToastWithGravity(context, "再按一下返回键退出程序",
                Gravity.CENTER, 0, 0);
    }

    public static void showColumnLoadFailedToast(Context context) {
        showToastWithGravity(context, "获取栏目数据失败",
                Gravity.CENTER, 0, 0);
    }

    public static void showNetworkUnavailableToast(Context context) {
        showToastWithGravity(context, "网络不可用",
                Gravity.CENTER, 0, 0);
    }

    public static void showMessage(Context context, String text) {
        // Null text shows no toast.
        if (null != text) {
            showToastWithGravity(context, text, Gravity.CENTER, 0, 0);
        }
    }

    public static void showToastWithGravity(Context context, String text, int gravity, int xOffset, int yOffset) {
        makeToast(context, text, gravity, xOffset, yOffset, Toast.LENGTH_SHORT);
    }

    public static void makeToast(Context context, String text, int gravity, int xOffset, int yOffset,
                                 int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showToastResWithGravity(Context context, int textRes, int gravity, int xOffset, int yOffset,
                                               int duration) {
        Toast toast = Toast.makeText(context, textRes, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showMessageIfNotNull(Context context, String text) {
        // Null text shows no toast.
        if (null != text) {
            showToastWithGravity(context, text, Gravity.CENTER, 0, 0);
        }
    }

    public static void showToastRes(Context context, int resId) {
        showToastResWithGravity(context, resId, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
    }

    /**
     * Checks run in order and the first match wins. An unavailable network overrides the exception
     * type, but only when the application context is a ZhiyueApplication. After that come null,
     * ApiIOException, HttpException, ApiException, FileNotFoundException, any other IOException,
     * and finally anything else. FileNotFoundException extends IOException, so it must stay ahead
     * of it to show the fetch error rather than the disk error.
     */
    public static void showErrorToast(Context context, Exception ex) {
        Context ctx = context.getApplicationContext();
        if (ctx instanceof ZhiyueApplication && !((ZhiyueApplication) ctx).getSystemManager().isNetworkAvailable())
            showToastRes(context, R.string.error_network_unusable);
        else if (ex == null)
            showToastRes(context, R.string.error_unknown);
        else if (ex instanceof ApiIOException)
            showToastRes(context, R.string.error_network_unusable);
        else if (ex instanceof HttpException)
            showToastRes(context, R.string.error_get_fail);
        else if (ex instanceof ApiException) {
            String message = ex.getMessage();

            if (message != null) {
                // At most 50 characters of the message follow the data-format text, so a
                // 120-character message shows only its first 50. A null message shows no toast at
                // all.
                int length = Math.min(message.length(), 50);
                showMessage(context, context.getString(R.string.error_data_format)
                        + ex.getMessage().substring(0, length));
            }
        } else if (ex instanceof FileNotFoundException)
            showToastRes(context, R.string.error_get_fail);
        else if (ex instanceof IOException)
            showToastRes(context, R.string.error_disk_op);
        else
            showToastRes(context, R.string.error_unknown);
    }

}
