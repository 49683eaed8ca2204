/*
 * Handles the page's forHelp call by starting a post from a fresh draft stamped with the current
 * time, prefilled with the text from param 0.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.admin.AdminPublishHelper;

public class HelpAction extends JsApiBase {

    Activity activity;

    public HelpAction(Activity activity) {
        super("forHelp", 1);
        this.activity = activity;
    }

    public String getText() {
        return getParam(0);
    }

    @Override
    public void execute2() {
        String text = getText();
        // Empty or null text does nothing, and any exception while building the draft or starting
        // the post is swallowed.
        if (!TextUtils.isEmpty(text)) {
            try {
                TougaoDraft draft = new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20001", null);
                AdminPublishHelper.startPost(activity, draft, text);
            } catch (Exception e) {
            }
        }
    }
}
