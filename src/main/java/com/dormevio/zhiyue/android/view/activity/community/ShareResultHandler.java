package com.dormevio.zhiyue.android.view.activity.community;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;

/**
 * The result of a share app that answers through the activity, in its plainest form: the QQ
 * results (the first two request codes) go to the QQ SDK.
 */
public class ShareResultHandler {

    /**
     * False when the request code is none of the share apps'.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                               ShareInfo shareInfo, int qqRequestCode, int qzoneRequestCode,
                                               int weiboRequestCode) {
        // Both QQ and Qzone results go to the QQ SDK and count as handled.
        if (requestCode == qqRequestCode || requestCode == qzoneRequestCode) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
            return true;
        }
        // The Weibo code counts as handled with no further step; any other code gives false, so
        // the caller handles it.
        return requestCode == weiboRequestCode;
    }
}
