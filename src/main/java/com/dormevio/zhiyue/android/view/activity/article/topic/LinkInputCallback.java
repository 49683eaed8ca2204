/*
 * Checks a link typed into the link dialog. Text containing a URL goes to the activity's
 * resolveLink; anything else produces a toast asking the user to enter the link again.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

/**
 * link input callback
 */
class LinkInputCallback implements DialogHelper.LinkInputListener {
    final SubjectPostActivity activity;

    LinkInputCallback(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkEntered(View v, String link) {
        if (StringUtils.containsUrl(link)) {
            // parse link
            activity.resolveLink(link);
        } else {
            activity.showToast("链接不符合规则，请重新输入");
        }
    }
}
