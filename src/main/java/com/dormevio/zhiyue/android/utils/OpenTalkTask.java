/*
 * Background query that asks the application model to open a talk. It passes the user, target,
 * recipient, talk type and extra strings exactly as they were captured at construction. The
 * callback is not used.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

final class OpenTalkTask extends AsyncQueryTask<String> {

    final String userId;
    final String targetId;
    final String toUid;
    final String talkType;
    final String talkExtra;

    OpenTalkTask(String userId, String targetId, String toUid,
                 String talkType, String talkExtra) {
        this.userId = userId;
        this.targetId = targetId;
        this.toUid = toUid;
        this.talkType = talkType;
        this.talkExtra = talkExtra;
    }

    @Override
    protected void query(QueryResult callback) throws Exception {
        // The model is fetched when the query runs. The user id, by contrast, was read by the
        // caller before the task started.
        ZhiyueApplication.getInstance().getZhiyueModel().openTalk(userId, targetId, toUid, talkType, talkExtra);
    }

}
