package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.WalletMeta;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Shows the wallet's balance; else the error.
 */
class WalletCallback implements AsyncQueryTask.AsyncLoadCallback<WalletMeta> {

    final MyWalletActivity activity;

    WalletCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, WalletMeta result, int count) {
        if (e != null) {
            activity.showMessage(e.getMessage());
            return;
        }
        ((TextView) activity.findViewById(R.id.tv_mw_balance)).setText(activity.getString(R.string.my_wallet_balance, result.getBalance()));
    }
}
