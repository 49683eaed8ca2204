/*
 * Listens to a single draft upload. On success it closes the progress dialog and calls the page's
 * getUpload with type 2 and "token#value". On failure with a message it shows a retry toast;
 * otherwise it only closes the dialog, both on the UI thread.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.service.draft.DraftUploader;

class DraftUploadCallback implements DraftUploader.DraftUploadListener {
    final UploadImageJsApi host;

    DraftUploadCallback(UploadImageJsApi uploadImageJsApi) {
        this.host = uploadImageJsApi;
    }

    @Override
    public void progress(String s, double v) {
    }

    @Override
    public void success(String value, String token, String message) {
        if (!(this.host.progressDialog == null || !this.host.progressDialog.isShowing() || this.host.activity.isFinishing())) {
            this.host.progressDialog.dismiss();
        }
        // Both strings must be non-empty and the activity and WebView still usable, or the page is
        // not called; for example token abc and value 12 produce getUpload(2,'abc#12').
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(token) && this.host.activity != null && !this.host.activity.isFinishing() && this.host.webView != null) {
            this.host.webView.loadUrl("javascript:getUpload(2,'" + jsString(token) + "#" + jsString(value) + "')");
        }
    }

    @Override
    public void fail(String message) {
        // The failure text itself is never shown; a non-empty message only selects the fixed retry
        // toast.
        if (!TextUtils.isEmpty(message)) {
            if (this.host.activity != null && !this.host.activity.isFinishing()) {
                this.host.activity.runOnUiThread(new UploadFailToastRunnable(this));
            }
        } else {
            this.host.activity.runOnUiThread(new DismissDialogRunnable(this));
        }
    }

    /**
     * Uses the same escaping as the card-add error path, so a token or value containing quotes
     * cannot end the JavaScript literal early.
     */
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
