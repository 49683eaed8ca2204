/*
 * Handles the reply to the privacy policy upload for the splash activity. Success needs no
 * exception and a result code of 0. It then closes the privacy dialog, stores the MD5 of the
 * device id, starts NBSAppAgent when a license key is configured, reports activation through
 * ZhiyueModel.active and finally calls onPrivacyPolicyAccepted. Any other outcome is logged and
 * shown as a toast.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.DigestUtil;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.networkbench.agent.impl.NBSAppAgent;
import com.okhttplib.callback.JsonHttpCallback;

class PrivacyPolicyUploadCallback implements AsyncQueryTask.AsyncLoadCallback<NormalResultCode> {
    final SplashActivityBase activity;

    PrivacyPolicyUploadCallback(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
    }

    /**
     * handle is the AsyncLoadCallback entry point and only forwards to onPrivacyPolicyUploaded;
     * onBegin does nothing.
     */
    @Override
    public void handle(Exception err, NormalResultCode ret, int curTotal) {
        onPrivacyPolicyUploaded(err, ret, curTotal);
    }

    /**
     * 上传用户隐私政策处理
     */
    public void onPrivacyPolicyUploaded(Exception err, NormalResultCode ret,
                                        int curTotal) {
        // A null ret counts as failure, and so does a non-zero code such as 1 even when there is
        // no exception.
        if (err == null && (ret != null && ret.getResult() == 0)) {
            if (activity.privacyDialog != null && activity.privacyDialog.isShowing())
                activity.privacyDialog.dismiss();
            LogUtils.logDebug("SplashActivityBase", "privacyPolicyUpload succeed ");
            String phoneImei = DigestUtil.getMD5(ZhiyueApplication.getInstance().getAppDeviceId());
            ZhiyueApplication.getInstance().getUserSettings().saveDeviceIdMd5(phoneImei);
            // 听云 初始化
            String tingyunAndroid = ZhiyueApplication.getInstance().getAppConfig()
                    .getTingyunAndroid();
            // A blank key skips starting the agent, and the remaining steps still run.
            if (StringUtils.isNotBlank(tingyunAndroid)) {
                LogUtils.logDebug("SplashActivityBase", "听云 初始化");
                NBSAppAgent.setLicenseKey(tingyunAndroid)
                        .withLocationServiceEnabled(true)
                        .startInApplication(activity.getApplicationContext());
            }

            ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
            if (zhiyueModel != null) {
                zhiyueModel.active(null,
                        ZhiyueApplication.getInstance().getChannel(),
                        new JsonHttpCallback<>());
            }

            // Continuing the launch comes last, after the device id, agent and activation work.
            activity.onPrivacyPolicyAccepted();
        } else {
            // ret may be null here, so its message falls back to an empty string in both the log
            // and the toast.
            LogUtils.logErrorWithTrace("SplashActivityBase", "privacyPolicyUpload " + (ret != null ? ret.getMessage() : "") + "  error ", err);
            ToastUtils.showMessage(activity.getActivity(),
                    "发生错误 " + (ret != null ? ret.getMessage() : ""));
        }
    }
}
