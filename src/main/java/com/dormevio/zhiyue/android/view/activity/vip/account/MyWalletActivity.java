package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The user's wallet: the balance of the account, and its recharge of the amount typed, paid on the
 * recharge's pay screen; back from a paid recharge, the balance is loaded again.
 */
public class MyWalletActivity extends ZhiyueActivity {

    static final int REQUEST_RECHARGE = 1;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyWalletActivity.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.my_wallet_title);
        findViewById(R.id.btn_mw_recharge).setOnClickListener(new RechargeClickListener(this));
        loadWallet();
    }

    final void loadWallet() {
        new WalletTask(ZhiyueApplication.getInstance().getZhiyueModel()).setCallback(new WalletCallback(this)).execute();
    }

    final String amount() {
        return ((EditText) findViewById(R.id.et_mw_amount)).getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECHARGE && resultCode == RESULT_OK) {
            loadWallet();
        }
    }
}
