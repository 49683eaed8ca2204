/*
 * Sends one click through the four-argument commitUserClick with no other effects.
 * HistoryRecorder.reportSp uses it for a whole sp.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
     * 上报一次简单点击
     */
    class SimpleClickTask extends HistoryRecorder.ActionTask {

        final HistoryRecorder reporter;

        SimpleClickTask(HistoryRecorder reporter, String type, String num, String articleId, String imageId) {
            // The qualified super call supplies the enclosing HistoryRecorder that ActionTask
            // needs.
            reporter.super(type, num, articleId, imageId);
            this.reporter = reporter;
        }

        @Override
        public ActionMessage commitClick() throws Exception {
            return reporter.zhiyueModel.commitUserClick(type, num, articleId, imageId);
        }

    }
