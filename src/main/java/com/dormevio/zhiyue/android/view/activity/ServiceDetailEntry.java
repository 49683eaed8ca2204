/*
 * JS API handler registered as spDetail with tab type 2. execute2 reads two string parameters and
 * opens SpDetailActivity: parameter 1 is passed as the first id argument and parameter 0 as the
 * second. Nothing happens unless both parameters are non-blank.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;

public class ServiceDetailEntry extends JsApiBase {

    Activity activity;

    static int tabType = 2;

    public ServiceDetailEntry(Activity activity) {
        super("spDetail", tabType);

        this.activity = activity;
    }

    public String getPrimaryId() {
        return getParam(0);
    }

    public String getSecondaryId() {
        return getParam(1);
    }

    @Override
    public void execute2() {
        String cp_id = getPrimaryId();
        String sp_id = getSecondaryId();
        if (StringUtils.isNotBlank(cp_id) && StringUtils.isNotBlank(sp_id)) {
            SpDetailActivity.start(activity, sp_id, cp_id);
        }
    }

    /**
     * No result handling here; execute2 starts its activity without a request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
