package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class AgreeUsersLoader {
    ZhiyueModel zhiyueModel;

    public AgreeUsersLoader(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Each call starts a new task. refresh chooses between reloading the first page and loading the
     * next one; clearFirst only takes effect together with refresh. Results arrive only through
     * callback.
     */
    public void loadAgreeUsers(String targetId, boolean refresh,
            boolean clearFirst, AsyncQueryTask.AsyncLoadCallback<AgreeUsersMeta> callback) {
        (new AgreeUsersLoadTask(this, refresh, clearFirst, targetId))
                .setCallback(callback).execute();
    }
}
