/*
 * Hosts the payment screen for a red-package order, taking the order id, type and header title
 * from the Intent built by launch. onCreate sets the layout before initHeader looks up views, then
 * sets the inherited payFlag and hands the order id and type to the inherited initPay. The base
 * class reports the outcome through onPaySuccess or onPayFailed, which set the result code the
 * calling activity receives. The other lifecycle overrides only wrap the super calls with
 * instrumentation agent calls.
 */
package com.dormevio.zhiyue.android.view.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class RedPackagePayActivity extends PayFrameActivity {

    /**
     * Read from the Intent in onCreate and passed unchanged to initPay.
     */
    String orderId;
    String type;

    /**
     * The result comes back to the caller's onActivityResult under requestCode, as RESULT_OK on
     * success or RESULT_CANCELED after a failure.
     */
    public static void launch(Activity activity, String orderId, String type, String title, int requestCode) {
        Intent intent = new Intent(activity, RedPackagePayActivity.class);
        // The keys "orderId", "TYPE" and "TITLE" must match the ones read in onCreate and
        // initHeader, and their case must match too.
        intent.putExtra("orderId", orderId); // 订单id
        intent.putExtra("TYPE", type); // 订单type
        intent.putExtra("TITLE", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeader, because findViewById returns null until then
        // and the setText calls would throw.
        setContentView(R.layout.pay_activity_new_pattern);
        setupFrame(false);
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("TYPE");
        payFlag = true;
        initHeader();
        // The null third argument and payFlag are handled by the base class.
        initPay(orderId, type, null);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        String title = getIntent().getStringExtra("TITLE");
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(title);
        // The back button gets its own listener, so back navigation from the header does not go
        // through onPaySuccess or onPayFailed.
        findViewById(R.id.btn_header_left).setOnClickListener(new RedPackageBackClickListener(this));
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
        TextView headerInfo = (TextView) findViewById(R.id.tv_panp_pay_type);
        headerInfo.setText(R.string.reb_package_pay_title);
    }

    @Override
    protected void onPayFailed(String status, String error) {
        showMessage(status);
        // The activity is not finished here, so the user stays on the screen and can retry; a
        // later success replaces this result with RESULT_OK.
        setResult(Activity.RESULT_CANCELED, new Intent());
    }

    @Override
    protected void onPaySuccess(String status) {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
