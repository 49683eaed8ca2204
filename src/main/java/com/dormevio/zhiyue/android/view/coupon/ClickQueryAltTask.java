/*
 * Reports one click to the server through the model's commitUserClick2 call, passing four strings
 * captured at construction. HistoryRecorder.queryClickAlt builds it, attaches an optional callback
 * and executes it.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ClickQueryAltTask extends AsyncQueryTask<ActionMessage> {

        final HistoryRecorder reporter;

        final String type;

        final String targetId;

        final String entry;

        final String extra;

        /**
         * queryClickAlt passes its field, entry, subEntry and ext arguments into type, targetId,
         * entry and extra, in that order.
         */
        ClickQueryAltTask(HistoryRecorder reporter, String type, String targetId, String entry, String extra) {
            super();
            this.reporter = reporter;
            this.type = type;
            this.targetId = targetId;
            this.entry = entry;
            this.extra = extra;
        }

        @Override
        protected void query(AsyncQueryTask<ActionMessage>.QueryResult result) throws Exception {
            result.result = reporter.zhiyueModel.commitUserClick2(type, targetId, entry, extra);
        }

    }
