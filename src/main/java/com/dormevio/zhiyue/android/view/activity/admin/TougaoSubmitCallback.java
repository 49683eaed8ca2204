package com.dormevio.zhiyue.android.view.activity.admin;

/**
 * Once the account check passed, the post goes; a cancelled login or binding leaves the form as
 * it is.
 */
class TougaoSubmitCallback implements AdminOperation.AdminOperationListener {
    final TougaoAutoSaveActivity activity;

    TougaoSubmitCallback(TougaoAutoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.uploadPost();
    }

    /**
     * Nothing to undo: the form keeps what was written, and the user can publish again.
     */
    @Override
    public void onFailed() {
    }
}
