package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;
import com.dormevio.zhiyue.android.view.activity.pay.RemainingRechargePayActivity;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Makes the recharge's order of the amount typed and opens its pay screen; else shows why not.
 */
class RechargeClickListener implements View.OnClickListener, AsyncQueryTask.AsyncLoadCallback<CreateOrderRespMeta> {

    static final String RECHARGE = "recharge";

    final MyWalletActivity activity;

    RechargeClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new RechargeTask(ZhiyueApplication.getInstance().getZhiyueModel(), activity.amount()).setCallback(this).execute();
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
            RemainingRechargePayActivity.launch(activity, result.getOrder_id(), RECHARGE, MyWalletActivity.REQUEST_RECHARGE);
        }
    }
}
