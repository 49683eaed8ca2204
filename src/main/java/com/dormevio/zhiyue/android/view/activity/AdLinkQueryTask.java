/*
 * Background query that reads the splash link JSON from the app settings and parses it into a
 * LinkBvo, the type AdLinkLoadCallback casts the result to.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class AdLinkQueryTask extends AsyncQueryTask<LinkBvo> {
    final SplashAdActivity adActivity;
    final ZhiyueApplication application;

    AdLinkQueryTask(SplashAdActivity splashAdActivity, ZhiyueApplication application) {
        this.adActivity = splashAdActivity;
        this.application = application;
    }

    @Override
    protected void query(QueryResult queryResult) throws Exception {
        // Blank JSON, or any exception while reading or parsing, is caught here without
        // rethrowing, so queryResult.result is simply not assigned in that case.
        try {
            String json = application.getAppModel().getAppSettings().getSplashLink();
            if (StringUtils.isNotBlank(json)) {
                queryResult.result = JsonParser.parseObject(json, LinkBvo.class);
            }

        } catch (Exception e) {
        }

    }
}
