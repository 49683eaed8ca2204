package com.dormevio.zhiyue.android.view.activity.vip.account;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Makes the order of a red packet of the amount with its words for the chat's target.
 */
class RedPacketOrderTask extends AsyncQueryTask<CreateOrderRespMeta> {

    final ZhiyueModel model;
    final String targetId;
    final String amount;
    final String words;

    RedPacketOrderTask(ZhiyueModel model, String targetId, String amount, String words) {
        this.model = model;
        this.targetId = targetId;
        this.amount = amount;
        this.words = words;
    }

    @Override
    protected void query(QueryResult result) throws Exception {
        result.result = model.payRedPacket(targetId, amount, words);
    }
}
