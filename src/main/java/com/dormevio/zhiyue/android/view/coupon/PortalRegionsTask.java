package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;

/**
 * Loads the portal's regions, each with the city app that serves it.
 */
public class PortalRegionsTask extends AsyncQueryTask<PortalRegions> {

    @Override
    protected void query(QueryResult result) throws Exception {
        // The application's model is used, not one passed in. count is never set, so the callback
        // gets 0.
        result.result = ZhiyueApplication.getInstance().getZhiyueModel().getPortalRegions();
    }
}
