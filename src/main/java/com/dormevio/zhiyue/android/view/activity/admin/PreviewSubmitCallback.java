package com.dormevio.zhiyue.android.view.activity.admin;

/**
 * Once the account check passed, the previewed draft goes.
 */
class PreviewSubmitCallback implements AdminOperation.AdminOperationListener {
    final TougaoPreviewActivity activity;

    PreviewSubmitCallback(TougaoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.uploadPost();
    }

    /**
     * A cancelled login or binding leaves the preview open with its draft unchanged.
     */
    @Override
    public void onFailed() {
    }
}
