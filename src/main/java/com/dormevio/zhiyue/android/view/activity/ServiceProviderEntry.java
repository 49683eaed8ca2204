/*
 * JS API handler registered as sp2Detail with tab type 1. Its single parameter 0 is passed as the
 * id to ServiceDetailInfoActivity.start, with null as the other argument, and a blank id does
 * nothing.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;

public class ServiceProviderEntry extends JsApiBase {

    Activity activity;

    static int tabType = 1;

    public ServiceProviderEntry(Activity activity) {
        super("sp2Detail", tabType);

        this.activity = activity;
    }

    public String getPrimaryId() {
        return getParam(0);
    }

    @Override
    public void execute2() {
        String sp_id = getPrimaryId();
        if (StringUtils.isNotBlank(sp_id)) {
            ServiceDetailInfoActivity.start(activity, null, sp_id);
        }
    }

    /**
     * Activity results are ignored, since execute2 does not start anything for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
