/*
 * Forwards a successful admin operation to the activity's onAdminOperationSuccess. A failure is
 * ignored.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.activity.admin.AdminOperation;

class SubjectPostCallback implements AdminOperation.AdminOperationListener {
    final SubjectPostActivity activity;

    SubjectPostCallback(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.onAdminOperationSuccess();
    }

    @Override
    public void onFailed() {
    }
}
