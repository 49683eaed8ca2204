/*
 * Background query for the splash clips. It loads app clips through LocalAppClipLoader and stores
 * them as the query result, then loads app resources for the current app id with a local-only
 * policy. Log steps are written before and after the work.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.LocalAppClipLoader;

class SplashClipQueryTask extends AsyncQueryTask<ClipMetaList> {
    final SplashActivity splashActivity ;
    SplashClipQueryTask(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    protected void query(AsyncQueryTask<ClipMetaList>.QueryResult param) throws Exception {
        splashActivity.logStep("SplashActivityquery--");
        LocalAppClipLoader get = new LocalAppClipLoader(splashActivity.zhiyueApplication);
        param.result = get.loadAppClips().appClips;
        // Runs after the result is assigned and uses the LOCAL_ONLY load policy; an exception here
        // still makes query throw.
        splashActivity.zhiyueApplication.getZhiyueModel().loadAppResource(CachedFetchTask.LoadPolicy.LOCAL_ONLY, splashActivity.zhiyueApplication.getAppId());
        splashActivity.logStep("SplashActivityquery--");
    }
}
