/*
 * Forwards every OrderPayController callback to the PayFrameActivity it was built with; one
 * instance serves as all four listeners, as initPay passes the same relay for each.
 */
package com.dormevio.zhiyue.android.view.activity.pay;

import com.dormevio.zhiyue.android.feed.OrderPayController;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;

import java.util.List;

/**
 * Hands what the pay controller tells on to the screen: its loading, the order's amounts, the pay
 * channels and the payment's outcome.
 */
class PayControllerRelay implements OrderPayController.PayResultListener, OrderPayController.ProgressListener,
        OrderPayController.PayInfoListener, OrderPayController.PayItemsListener {

    final PayFrameActivity activity;

    PayControllerRelay(PayFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayFinished(String code, String channel) {
        // Only the failure code is stored here and channel is dropped; PayFrameActivity reports
        // the failure when the next showMessage brings its text.
        activity.failed(code);
    }

    @Override
    public void onPaySuccess(String webCb) {
        activity.onPaySuccess(webCb);
    }

    @Override
    public void showMessage(String message, String webCb) {
        // webCb is set before message runs, so an onPayFailed reached through it can already read
        // it.
        activity.webCb = webCb;
        activity.message(message);
    }

    @Override
    public void showLoading() {
        // PayFrameActivity counts these calls, so nested show and hide pairs keep a single dialog
        // open.
        activity.showLoading();
    }

    @Override
    public void hideLoading() {
        activity.hideLoading();
    }

    @Override
    public void onPayInfo(OrderPayController.OrderAmounts payInfo) {
        activity.showAmounts(payInfo);
    }

    @Override
    public void onPayItems(List<AppPayItem> items) {
        activity.showChannels(items);
    }
}
