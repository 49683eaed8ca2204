/*
 * Sends an SMS verification trace through the model's traceSMS, using four strings captured at
 * construction. HistoryRecorder.reportSms creates and runs it without a callback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
     * 报告手机验证码追踪的任务
     */
    class SmsTraceTask extends ActionMessageTask {

        final HistoryRecorder reporter;

        final String smsType;

        final String mobile;

        final String targetId;

        final String code;

        SmsTraceTask(HistoryRecorder reporter, String smsType, String mobile, String targetId, String code) {
            super();
            this.reporter = reporter;
            this.smsType = smsType;
            this.mobile = mobile;
            this.targetId = targetId;
            this.code = code;
        }

        @Override
        protected ActionMessage performAction() throws Exception {
            // Overrides ActionMessageTask's performAction. The arguments pass straight through in
            // constructor order.
            return reporter.zhiyueModel.traceSMS(smsType, mobile, targetId, code);
        }

    }
