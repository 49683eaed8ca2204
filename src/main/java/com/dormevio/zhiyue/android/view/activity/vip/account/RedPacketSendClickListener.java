package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;
import com.dormevio.zhiyue.android.view.activity.pay.RedPackagePayActivity;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Makes the red packet's order of the amount and words typed and opens its pay screen; else shows
 * why not.
 */
class RedPacketSendClickListener implements View.OnClickListener, AsyncQueryTask.AsyncLoadCallback<CreateOrderRespMeta> {

    static final String RED_PACKAGE = "red_package";

    final RedPacketCreateActivity activity;

    RedPacketSendClickListener(RedPacketCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new RedPacketOrderTask(ZhiyueApplication.getInstance().getZhiyueModel(), activity.targetId,
                activity.text(R.id.et_rpc_amount), activity.text(R.id.et_rpc_words)).setCallback(this).execute();
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, CreateOrderRespMeta result, int count) {
        if (e != null) {
            activity.showMessage(e.getMessage());
        } else if (result.getCode() != 0) {
            activity.showMessage(result.getMessage());
        } else {
            activity.orderId = result.getOrder_id();
            RedPackagePayActivity.launch(activity, activity.orderId, RED_PACKAGE, activity.getString(R.string.red_packet_send),
                    RedPacketCreateActivity.REQUEST_PAY);
        }
    }
}
