/*
 * A JavaScript-callable action named copyClipboard, with action type 1. It copies its first
 * parameter to the clipboard through ClipboardHelper and then shows the copy_success toast.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.device.ClipboardHelper;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;

/**
 * Handle the action to be called by js.
 */
public class CopyClipboardAction extends JsApiBase {

    static int actionType = 1;
    Activity activity;

    public CopyClipboardAction(Activity activity) {
        super("copyClipboard", actionType);
        this.activity = activity;
    }

    /**
     * Parameter 0 carries the text to copy.
     */
    public String getContent() {
        return getParam(0);
    }
    @Override
    public void execute2() {
        String content = getContent();
        // Blank or missing content is ignored entirely, so nothing is copied and no toast appears.
        if (StringUtils.isNotBlank(content)) {
            ClipboardHelper clipHelper = new ClipboardHelper(activity);
            clipHelper.copyText(content);
            ToastUtils.showToastRes(activity, R.string.copy_success);
        }
    }


}
