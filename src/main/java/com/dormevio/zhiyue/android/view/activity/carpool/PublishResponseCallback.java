/*
 * Handles the server reply to a save sent by CarpoolHelperActivity.submit, choosing the next step
 * from the save mode captured when the request was sent. Replies are parsed into PcInfoBean, as
 * parserResultBean declares.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.app.Activity;

import com.dormevio.zhiyue.android.model.meta.PcInfoBean;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.AppActivityManager;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoAutoSaveActivity;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

import java.io.IOException;

class PublishResponseCallback extends com.okhttplib.callback.JsonHttpCallback {
    final CarpoolHelperActivity activity;
    final String saveMode;

    PublishResponseCallback(CarpoolHelperActivity activity, String saveMode) {
        this.activity = activity;
        this.saveMode = saveMode;
    }

    @Override
    public void onResponse(com.okhttplib.HttpResponse httpResponse) throws IOException {
        super.onResponse(httpResponse);
        // Unsuccessful HTTP responses end here without any message.
        if (httpResponse.isSuccessful()){
            PcInfoBean pcInfo = (PcInfoBean) httpResponse.getData();
            // Code 0 means saved; any other code shows the server message if it is not blank.
            if (pcInfo.getCode() == 0) {
                // With the switch on ("1") the result goes to handlePublishResult for
                // recommendations. Otherwise it logs a view with the returned item id, or an empty
                // id when data is missing, shows a toast, closes a current TougaoAutoSaveActivity
                // and finishes.
                if ("1".equals(saveMode)) {
                    activity.handlePublishResult(pcInfo);
                } else {
                    PcInfoBean.DataBean dataBean= pcInfo.getData();
                    String articleId = dataBean == null ? "" : dataBean.getItemId();
                    new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.CLIP, ClickTracker.ViewSourceTypes.PINCHE, activity.clipId, ClickTracker.ArticleSourceTypes.ARTICLE, "", articleId, "");
                    activity.showToast("发布成功");
                    Activity activity1 = AppActivityManager.getInstance().getCurrentActivity();
                    if (null != activity1 && activity1 instanceof TougaoAutoSaveActivity) {
                        activity1.finish();
                    }
                    activity.finish();
                }
            } else {
                String msg = pcInfo.getMessage();
                if (StringUtils.isNotBlank(msg)) {
                    activity.showToast(msg);
                }
            }
        }
    }

    @Override
    public Class parserResultBean() {
        return PcInfoBean.class;
    }
}
