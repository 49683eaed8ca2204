/*
 * Picks the next screen from the job resume response that JobHelperJsApi requested. A successful
 * response with code 0 opens JobHelperActivity with the raw body when a resume with status "1"
 * exists, and opens the summary editor otherwise. Each of these branches also sends a view log. A
 * non-zero code shows the server message if there is one, and an unsuccessful response or a null
 * bean does nothing.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.model.meta.job.JobResumeBean;
import com.dormevio.zhiyue.android.model.meta.job.JobResumeData;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.job.JobHelperActivity;
import com.dormevio.zhiyue.android.view.activity.job.ModifyJobSummary;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

class JobResumeCallback extends JsonHttpCallback {
    final JobHelperJsApi helper;

    JobResumeCallback(JobHelperJsApi jobHelperJsApi) {
        this.helper = jobHelperJsApi;
    }

    @Override
    public void onResponse(com.okhttplib.HttpResponse httpResponse) throws IOException {
        super.onResponse(httpResponse);
        if (httpResponse.isSuccessful()) {
            JobResumeBean jobResumeBean = (JobResumeBean) httpResponse.getData();
            if (jobResumeBean != null) {
                if (jobResumeBean.getCode() == 0) {
                    JobResumeData jobResumeData = jobResumeBean.getData();
                    // Missing data, a missing resume or any status other than "1" all count as
                    // having no usable resume.
                    if (jobResumeData == null || jobResumeData.getResume() == null || !StringUtils.equals(jobResumeData.getResume().getStatus(), "1")) {
                        ModifyJobSummary.start(this.helper.activity, ClickTracker.ClickSourceTypes.NULL);
                        new ClickTracker().sendViewLog(ClickTracker.ClickSourceTypes.JOB_HELPER, ClickTracker.ClickSourceTypes.NULL, "", ClickTracker.ClickSourceTypes.NULL, "2", "1", "");
                    } else {
                        new ClickTracker().sendViewLog(ClickTracker.ClickSourceTypes.JOB_HELPER, ClickTracker.ClickSourceTypes.NULL, "", ClickTracker.ClickSourceTypes.NULL, "1", "1", "");
                        // The unparsed response body is passed on, not the bean.
                        JobHelperActivity.start(this.helper.activity, httpResponse.getBody());
                    }
                } else if (!TextUtils.isEmpty(jobResumeBean.getMessage())) {
                    ToastUtils.showMessage(this.helper.activity, jobResumeBean.getMessage());
                }
            }
        }
    }

    @Override
    public Class parserResultBean() {
        return JobResumeBean.class;
    }
}
