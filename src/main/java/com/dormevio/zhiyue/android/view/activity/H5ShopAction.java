/*
 * Handles the page's h5Local call. With both the detail id (param 0) and the merchant id (param 1)
 * present, it opens the detail screen and logs a home-page view task for the detail id, using the
 * position from param 2.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

public class H5ShopAction extends JsApiBase {

    static int apiId = 3;

    Activity activity;

    public H5ShopAction(Activity activity) {
        super("h5Local", apiId);
        this.activity = activity;
    }

    public String getDetailId() {
        return getParam(0);
    }

    public String getMerchantId() {
        return getParam(1);
    }

    public String getPosition(){return getParam(2);}
    @Override
    public void execute2() {
        String detailId = getDetailId();
        String merchantId = getMerchantId();
        int position = 0;
        // Both ids must be non-blank; if either is blank, nothing opens and nothing is logged.
        if (StringUtils.isNotBlank(detailId) && StringUtils.isNotBlank(merchantId)) {
            SpDetailActivity.start(activity, merchantId, detailId);
            try {
                // Position defaults to 0 when param 2 is missing or is not an integer.
                position = Integer.parseInt(getPosition());
            } catch (Exception e) {
            }
            EventTracker.runTask(ArticleViewTask.ofJobList(ArticleViewTask.ViewOrigin.HOME_PAGE.getValue(), detailId, position, "h5Search"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
