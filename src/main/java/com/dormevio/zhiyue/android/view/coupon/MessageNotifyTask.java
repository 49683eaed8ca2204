/*
 * Reports a notification outcome through the four-argument commitUserClick.
 * HistoryRecorder.reportNotify creates it with type MessageNotify.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
     * 点击MessageNotify
     */
    class MessageNotifyTask extends HistoryRecorder.ActionTask {

        final HistoryRecorder reporter;

        MessageNotifyTask(HistoryRecorder reporter, String type, String num, String articleId, String imageId) {
            // reporter.super binds the inner ActionTask base to this HistoryRecorder before the
            // reporter field is set.
            reporter.super(type, num, articleId, imageId);
            this.reporter = reporter;
        }

        @Override
        public ActionMessage commitClick() throws Exception {

            return reporter.zhiyueModel.commitUserClick(type, num, articleId, imageId);
        }

    }
