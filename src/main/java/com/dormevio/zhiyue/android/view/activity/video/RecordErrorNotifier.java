/*
 * Maps a recorder error code to a short reason and shows it in a toast after a fixed "save failed"
 * prefix. Two codes have their own text, and any other code shows its number.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;

import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;

/**
 * Tells the user why a recording could not be saved.
 */
class RecordErrorNotifier {

    static void notifyError(Context context, int errorCode) {
        String reason;
        switch (errorCode) {
            case PLShortVideoRecorder.ERROR_NO_VIDEO_TRACK:
                reason = "没有录到视频";
                break;
            case PLShortVideoRecorder.ERROR_IO:
                reason = "无法写入存储设备";
                break;
            default:
                // An unlisted code shows as its number after a fixed label, so -7 appears as that
                // label followed by -7.
                reason = "错误码 " + errorCode;
                break;
        }
        ToastUtils.showMessage(context, "视频保存失败：" + reason);
    }
}
