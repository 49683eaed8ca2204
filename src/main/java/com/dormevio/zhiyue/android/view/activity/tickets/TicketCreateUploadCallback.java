/*
 * Drives the UI around saving a ticket: onBegin shows a loading dialog, and handle casts the task
 * result to NormalResultCode for onPostResult. onPostResult hides the dialog and then either
 * finishes the activity with RESULT_OK or reports the failure.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

class TicketCreateUploadCallback implements AsyncQueryTask.AsyncLoadCallback {

    TicketCreateUploadCallback(TicketCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Exception ex, Object result, int source) {
        onPostResult(ex, (NormalResultCode) result, source);
    }

    @Override
    public void onBegin() {
        // The loading dialog is created once and stored on the activity, so later submits reuse
        // it.
        if (activity.progressDialog == null)
            activity.progressDialog = DialogHelper.createLoadingDialog(activity.getActivity(), activity.getActivity().getLayoutInflater(), R.string.post_status_uploading);
        activity.progressDialog.show();
    }

    public void onPostResult(Exception ex, NormalResultCode result, int source) {
        // Dismissal is skipped while the activity is finishing, so the dialog is not dismissed on
        // a window that is being torn down.
        if (activity.progressDialog != null && activity.progressDialog.isShowing() && !activity.getActivity().isFinishing()) {
            activity.progressDialog.dismiss();
        }
        // Any non-null result without an exception counts as success; the result's own code is not
        // inspected here.
        if (ex == null && result != null) {
            // Only editMode 0 clears the draft and shows the plain success toast; every other mode
            // shows the auditing message.
            if (activity.editMode == 0) {
                // 新建才请空，否则是修改后返回的写内容
                activity.clearDraft();
                ToastUtils.showMessage(activity.getActivity(), activity.getActivity().getString(R.string.post_status_success));
            } else {
                ToastUtils.showMessage(activity.getActivity(), activity.getActivity().getString(R.string.post_status_success_auditing));
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // The exception message, if any, is appended to the failure text, and re-enabling the
            // commit button lets the user submit again.
            ToastUtils.showMessage(activity.getActivity(), activity.getActivity().getString(R.string.post_status_fail) + (ex != null ? ex.getMessage() : ""));
            activity.commitButton.setEnabled(true);
        }
    }

    final TicketCreateActivity activity;
}
