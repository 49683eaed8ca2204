package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class AgreeUsersLoader {
    ZhiyueModel zhiyueModel;

    public AgreeUsersLoader(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Each call starts a new task. isArticle and refresh are passed through unchanged, and results
     * arrive only through callback.
     */
    public void loadAgreeUsers(String targetId, boolean isArticle,
            boolean refresh, AsyncQueryTask.AsyncLoadCallback<AgreeUsersMeta> callback) {
        (new AgreeUsersLoadTask(this, isArticle, refresh, targetId))
                .setCallback(callback).execute();
    }
}
