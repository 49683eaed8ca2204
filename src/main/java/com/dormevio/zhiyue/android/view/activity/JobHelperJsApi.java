/*
 * JS API registered as "jobHelper" that opens the job helper flow. Anonymous users go straight to
 * the job summary editor. Signed-in users trigger a resume request, which JobResumeCallback
 * handles. Without a network only an error toast is shown.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.job.ModifyJobSummary;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

public class JobHelperJsApi extends JsApiBase {
    /**
     * Zero required arguments, so parseArgs accepts any split that holds at least the api name.
     */
    static int argCount = 0;
    Activity activity;
    private ZhiyueModel zhiyueModel;

    public JobHelperJsApi(Activity activity) {
        super("jobHelper", argCount);
        this.activity = activity;
        this.zhiyueModel = com.dormevio.zhiyue.android.ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public boolean needLoginIn() {
        // Login is not demanded up front; the anonymous case is handled inside execute2 instead.
        return false;
    }

    @Override
    public void execute2() {
        if (this.zhiyueModel.getUser().isAnonymous()) {
            ModifyJobSummary.start(this.activity, ClickTracker.ClickSourceTypes.NULL);
            // This path sends "2" and "0" as its view-log flags; JobResumeCallback's branches send
            // "2","1" and "1","1".
            new ClickTracker().sendViewLog(ClickTracker.ClickSourceTypes.JOB_HELPER, ClickTracker.ClickSourceTypes.NULL, "", ClickTracker.ClickSourceTypes.NULL, "2", "0", "");
        } else if (ZhiyueApplication.getInstance().getSystemManager().isNetworkAvailable()) {
            requestJobResume();
        } else {
            ToastUtils.showToastRes(this.activity, R.string.error_network_disable);
        }
    }


    private void requestJobResume() {
        this.zhiyueModel.jobResume(this, new JobResumeCallback(this));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
    }
}
