/*
 * Reports one click through the four-argument commitUserClick1 call. HistoryRecorder.queryClick
 * runs it, and reportPost and reportCancelPost both go through that method.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ClickQueryTask extends AsyncQueryTask<ActionMessage> {

        final HistoryRecorder reporter;

        final String type;

        final String targetId;

        final String entry;

        final String extra;

        ClickQueryTask(HistoryRecorder reporter, String type, String targetId, String entry, String extra) {
            super();
            this.reporter = reporter;
            this.type = type;
            this.targetId = targetId;
            this.entry = entry;
            this.extra = extra;
        }

        @Override
        protected void query(AsyncQueryTask<ActionMessage>.QueryResult result) throws Exception {
            // The reply is stored in the QueryResult holder. Any exception is thrown out of query
            // rather than caught here.
            result.result = reporter.zhiyueModel.commitUserClick1(type, targetId, entry, extra);
        }

    }
