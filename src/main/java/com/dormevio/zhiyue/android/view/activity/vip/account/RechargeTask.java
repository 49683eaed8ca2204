package com.dormevio.zhiyue.android.view.activity.vip.account;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Makes the order of a recharge of the amount.
 */
class RechargeTask extends AsyncQueryTask<CreateOrderRespMeta> {

    final ZhiyueModel model;
    final String amount;

    RechargeTask(ZhiyueModel model, String amount) {
        this.model = model;
        this.amount = amount;
    }

    @Override
    protected void query(QueryResult result) throws Exception {
        result.result = model.payRecharge(amount);
    }
}
