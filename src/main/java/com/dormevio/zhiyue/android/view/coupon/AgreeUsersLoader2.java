/*
 * Starts a background query for the users joined to a subject. It hands this loader, the flags and
 * the subject id to a new AgreeUsersTask, which reports through the caller's callback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class AgreeUsersLoader2 {

    /**
     * AgreeUsersTask reads this field directly to reach the agree-users manager.
     */
    ZhiyueModel zhiyueModel;

    public AgreeUsersLoader2(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void loadAgreeUsers(final String subjectId,
                               final boolean refresh,
                               boolean clearFirst,
                               final AsyncQueryTask.AsyncLoadCallback<AgreeUsersMeta> callback) {
        new AgreeUsersTask(this, refresh, clearFirst, subjectId).setCallback(callback).execute(new Void[0]);
    }
}
