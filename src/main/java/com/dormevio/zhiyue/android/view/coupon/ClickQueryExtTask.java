/*
 * Reports one click through the five-argument commitUserClick1 overload, adding a clipId to the
 * four strings that ClickQueryTask sends. HistoryRecorder.queryClickExt creates and executes it.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ClickQueryExtTask extends AsyncQueryTask<ActionMessage> {

        final HistoryRecorder reporter;

        final String type;

        final String targetId;

        final String entry;

        final String extra;

        final String clipId;

        /**
         * queryClickExt maps field, entry, subEntry, ext and scene onto type, targetId, entry,
         * extra and clipId, so clipId carries the scene value.
         */
        ClickQueryExtTask(HistoryRecorder reporter, String type, String targetId, String entry, String extra,
                String clipId) {
            super();
            this.reporter = reporter;
            this.type = type;
            this.targetId = targetId;
            this.entry = entry;
            this.extra = extra;
            this.clipId = clipId;
        }

        @Override
        protected void query(AsyncQueryTask<ActionMessage>.QueryResult result) throws Exception {
            result.result = reporter.zhiyueModel.commitUserClick1(type, targetId, entry, extra, clipId);
        }

    }
