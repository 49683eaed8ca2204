/*
 * Handles the script-side "shareImg" call by opening ShareDialog for the image path given as the
 * first parameter. Later activity results go to the Tencent QQ SDK together with the
 * QqShareListener created for the latest share.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.utils.share.QqShareListener;
import com.dormevio.zhiyue.android.utils.share.ShareDialog;
import com.tencent.tauth.Tencent;

public class ShareImageAction extends JsApiBase {

    static int typeCode = 1;
    Activity activity;

    private QqShareListener uiListener;

    public ShareImageAction(Activity activity) {
        super("shareImg", typeCode);
        this.activity = activity;
    }

    public String getImagePath() {
        return getParam(0);
    }

    @Override
    public void execute2() {
        String imgPath = getImagePath();
        // An empty or null path does nothing, and uiListener keeps its earlier value.
        if (!TextUtils.isEmpty(imgPath)) {
            uiListener = new QqShareListener(activity);
            ShareDialog dialog = new ShareDialog(activity, imgPath);
            dialog.showDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to onActivityResultData first, whatever its request code.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        // QQ SDK request codes 10100-10107
        if (requestCode >= 10100) {
            if (requestCode <= 10107) {
                // Inside that request-code range, only result codes 10103, 10104 and 11103 are
                // also passed to handleResultData.
                if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                    Tencent.handleResultData(data, uiListener);
                }
            }
        }
    }

}
