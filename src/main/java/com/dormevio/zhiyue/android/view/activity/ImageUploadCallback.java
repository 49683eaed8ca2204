/*
 * Drives the UI around a background image upload. Before the task runs, it shows a progress dialog
 * that cannot be cancelled. When the result arrives, it closes the dialog and either passes the
 * uploaded text to the page or shows an error toast.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

class ImageUploadCallback implements AsyncQueryTask.AsyncLoadCallback {
    final UploadImageJsApi host;

    ImageUploadCallback(UploadImageJsApi uploadImageJsApi) {
        this.host = uploadImageJsApi;
    }

    @Override
    public void handle(Exception e, Object o, int i) {
        // Casts the untyped task result to the ActionMessage that DraftImportTask produces.
        handleResult(e, (ActionMessage) o, i);
    }

    @Override
    public void onBegin() {
        if (this.host.progressDialog == null) {
            // The dialog is created lazily and stored on the host, so later uploads and the draft
            // path reuse the same instance.
            this.host.progressDialog = DialogHelper.createProgressDialog(this.host.activity);
        }
        // Cancelling is turned off so the user cannot dismiss the dialog while the upload is
        // running.
        this.host.progressDialog.setCanceledOnTouchOutside(false);
        this.host.progressDialog.setCancelable(false);
        this.host.progressDialog.show();
    }

    public void handleResult(Exception exception, ActionMessage actionMessage, int i) {
        if (!(this.host.progressDialog == null || !this.host.progressDialog.isShowing() || this.host.activity.isFinishing())) {
            this.host.progressDialog.dismiss();
        }
        // Code 0 is success, and its message is forwarded to getUpload with type 1; for example
        // message u1 yields javascript:getUpload(1,'u1'). A non-zero code shows its message as a
        // toast, and a null result shows the exception as an error toast.
        if (actionMessage != null && actionMessage.getCode() == 0) {
            String message = actionMessage.getMessage();
            // An empty success message, a finishing activity or a missing WebView skips the page
            // call.
            if (!TextUtils.isEmpty(message) && this.host.activity != null && !this.host.activity.isFinishing() && this.host.webView != null) {
                this.host.webView.loadUrl("javascript:getUpload(1,'" + jsString(message) + "')");
            }
        } else if (actionMessage != null) {
            ToastUtils.showMessage(this.host.activity, actionMessage.getMessage());
        } else {
            ToastUtils.showErrorToast(this.host.activity, exception);
        }
    }

    private static String jsString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
