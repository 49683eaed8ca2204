/*
 * Handles responses to report uploads. For a paged batch upload (retry true), a reply with retCode
 * 0 removes the sent batch from the store, decrements pages and sends the next batch until pages
 * reaches 0. Empty, unparsable or non-zero replies call onUploadFailed. A transport failure is
 * resent once using the reporter's shared retried flag, and only a later failure of a batch upload
 * reaches onUploadFailed. For single reports (retry false), replies are ignored apart from that
 * one resend.
 */
package com.chuanglan.shanyan_sdk.auth;

import com.chuanglan.shanyan_sdk.net.RequestCallback;
import com.chuanglan.shanyan_sdk.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

@NBSInstrumented
class ReportResponseCallback extends RequestCallback {
    final String data;
    final boolean retry;
    final ReportLogger reporter;
    final String url;

    ReportResponseCallback(ReportLogger reporter, boolean retry, String url, String data) {
        this.reporter = reporter;
        this.retry = retry;
        this.url = url;
        this.data = data;
    }

    @Override // com.chuanglan.shanyan_sdk.net.RequestCallback
    public void onSuccess(String str) {
        try {
            if (!StringUtils.isNotEmpty(str)) {
                if (this.retry) {
                    this.reporter.onUploadFailed();
                    return;
                }
                return;
            }
            if (NBSJSONObjectInstrumentation.init(str).optInt("retCode") == 0) {
                if (this.retry) {
                    this.reporter.store.remove(this.reporter.store.queryBatch());
                    ReportLogger owner = this.reporter;
                    owner.pages--;
                    // With pages at 3, two more successful replies are needed after this one, and
                    // the chain stops at 0.
                    if (this.reporter.pages > 0) {
                        this.reporter.uploadBatch();
                        return;
                    }
                    return;
                }
                return;
            }
            if (this.retry) {
                this.reporter.onUploadFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.retry) {
                this.reporter.onUploadFailed();
            }
        }
    }

    @Override // com.chuanglan.shanyan_sdk.net.RequestCallback
    public void onFailure(String str, String str2) {
        try {
            // Resend once before giving up
            if (!this.reporter.retried) {
                this.reporter.retried = true;
                // The flag is shared across the reporter, so after one resend any later failure
                // skips resending until a task clears retried.
                this.reporter.sendReport(this.url, this.retry, this.data);
            } else if (this.retry) {
                this.reporter.onUploadFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
