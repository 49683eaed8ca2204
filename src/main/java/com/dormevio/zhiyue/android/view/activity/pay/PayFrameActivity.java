package com.dormevio.zhiyue.android.view.activity.pay;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.feed.OrderPayController;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.util.List;

/**
 * The screen that pays an order (layout pay_activity_new_pattern): initPay shows what the order
 * costs, what the balance covers and the pay channels; the pay button pays through the channel
 * chosen (OrderPayController). The outcome reaches the screen as onPaySuccess or onPayFailed.
 */
public abstract class PayFrameActivity extends FrameActivityBase {

    /**
     * True on a screen that pays: back on it (onResume), it collects the WeChat Pay result.
     */
    protected boolean payFlag;

    /**
     * The page that the last answer about the payment names for the order (a web page loads it next).
     */
    protected String webCb;

    OrderPayController payController;
    private RadioGroup channelGroup;
    private Dialog loadingDialog;
    /**
     * How many loads want the dialog. It shows at the first and is dismissed when the last one
     * ends.
     */
    private int loadingCount;
    /**
     * The code of the payment that just failed, until its message arrives.
     */
    private String failedCode;

    /**
     * Starts paying the order; amounts, when already known, spare the query of the pay info.
     */
    protected void initPay(String orderId, String type, OrderPayController.OrderAmounts amounts) {
        // One relay serves as every listener, so all the controller's reports pass through this
        // screen.
        PayControllerRelay relay = new PayControllerRelay(this);
        payController = new OrderPayController(this, orderId, type, amounts, relay, relay);
        channelGroup = (RadioGroup) findViewById(R.id.rg_panp_channels);
        findViewById(R.id.btn_panp_pay).setOnClickListener(new PayClickListener(this));
        // The pay info is queried only when no amounts were passed in.
        if (amounts == null) {
            payController.loadPayInfo(relay);
        } else {
            showAmounts(amounts);
        }
        // The channels are always loaded, whatever amounts were given.
        payController.loadPayItems(relay);
    }

    protected abstract void onPaySuccess(String status);

    protected abstract void onPayFailed(String status, String error);

    @Override
    protected void onResume() {
        super.onResume();
        // payController stays null until initPay, so a screen that never started paying skips
        // this.
        if (payFlag && payController != null) {
            payController.onResume();
        }
    }

    final void pay() {
        // -1 when no channel is checked; startPay then gets a null channel id.
        int checked = channelGroup.getCheckedRadioButtonId();
        View channel = checked == -1 ? null : channelGroup.findViewById(checked);
        payController.startPay(channel == null ? null : (String) channel.getTag());
    }

    final void showAmounts(OrderPayController.OrderAmounts amounts) {
        if (amounts == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_panp_order_amount)).setText(getString(R.string.pay_amount_yuan, amounts.getOrderAmount()));
        ((TextView) findViewById(R.id.tv_panp_account_remain)).setText(getString(R.string.pay_account_remain, amounts.getAccountRemain(), amounts.getAccountAmount()));
        ((TextView) findViewById(R.id.tv_panp_third_amount)).setText(getString(R.string.pay_third_amount, amounts.getPayAmount()));
    }

    final void showChannels(List<AppPayItem> items) {
        // Cleared before the null check, so a null list leaves no channels at all.
        channelGroup.removeAllViews();
        if (items == null) {
            return;
        }
        for (AppPayItem item : items) {
            RadioButton button = new RadioButton(this);
            // Every button needs an id so that check() and getCheckedRadioButtonId can find it;
            // View.generateViewId needs API level 17.
            button.setId(View.generateViewId());
            button.setText(item.getName());
            // pay() reads the channel id from this tag.
            button.setTag(item.getId());
            channelGroup.addView(button);
        }
        if (channelGroup.getChildCount() > 0) {
            // The first channel starts checked, so a pay with no choice made still names a
            // channel.
            channelGroup.check(channelGroup.getChildAt(0).getId());
        }
    }

    final void failed(String code) {
        failedCode = code;
    }

    /**
     * A message after a failed payment tells the failure; any other is only shown.
     */
    final void message(String message) {
        // The code is taken and cleared, so only the first message after a failure tells it. The
        // message goes in as the status and the code as the error.
        if (failedCode != null) {
            String code = failedCode;
            failedCode = null;
            onPayFailed(message, code);
        } else {
            showMessage(message);
        }
    }

    final void showLoading() {
        // The post-increment shows the dialog only on the step from 0 to 1.
        if (loadingCount++ == 0) {
            if (loadingDialog == null) {
                loadingDialog = DialogHelper.createProgressDialog(this);
            }
            loadingDialog.show();
        }
    }

    final void hideLoading() {
        // Extra hides are ignored, so the count never drops below zero.
        if (loadingCount > 0 && --loadingCount == 0 && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so that the dialog does not outlive its window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
