package com.dormevio.zhiyue.android.view.activity.vip.account;

import com.dormevio.zhiyue.android.api.model.meta.WalletMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Loads the user's wallet.
 */
class WalletTask extends AsyncQueryTask<WalletMeta> {

    final ZhiyueModel model;

    WalletTask(ZhiyueModel model) {
        this.model = model;
    }

    @Override
    protected void query(QueryResult result) throws Exception {
        result.result = model.payWallet();
    }
}
