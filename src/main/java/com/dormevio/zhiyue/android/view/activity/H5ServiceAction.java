/*
 * Handles the page's h5Local2 call. It opens the service detail screen for the id in param 0, then
 * logs a view task with home-page origin and the click position from param 1.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

public class H5ServiceAction extends JsApiBase {

    static int apiId = 2;

    Activity activity;

    public H5ServiceAction(Activity activity) {
        super("h5Local2", apiId);
        this.activity = activity;
    }

    public String getServiceId() {
        return getParam(0);
    }

    // 页面中的点击位置，随浏览日志上报
    public String getPosition(){return getParam(1);}

    @Override
    public void execute2() {
        String serviceId = getServiceId();
        int position = 0;

        if (StringUtils.isNotBlank(serviceId)) {
            // The screen is started before the log task, and the position is parsed only when the
            // id is present.
            ServiceDetailInfoActivity.start(activity, null, serviceId);
            try {
                // A missing or non-integer position falls back to 0.
                position = Integer.parseInt(getPosition());
            } catch (Exception e) {
            }
            EventTracker.runTask(ArticleViewTask.ofJobList(ArticleViewTask.ViewOrigin.HOME_PAGE.getValue(), serviceId, position, "h5Search"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
