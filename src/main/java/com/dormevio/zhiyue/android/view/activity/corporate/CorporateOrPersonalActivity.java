/*
 * Lets the user pick between a corporate account (userType 1, the default) and a personal one
 * (userType 2), then act on the choice. Tapping a row sets userType and repaints both icons.
 * Submit with 1 logs a click and runs UplevelTask with UplevelResultCallback. Submit with 2 opens
 * WhatICanDoActivity with 4. onActivityResult turns the returned request codes into this screen's
 * own result codes (10081 or 10082) and finishes, so the caller started via start() gets one of
 * those values.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class CorporateOrPersonalActivity extends FrameActivity implements View.OnClickListener {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_corporate_or_personal);
        initData();
        initView();
    }

    private void initData() {
        // Both the application and the model are cached once here for later use by this screen.
        app = (ZhiyueApplication) getApplication();
        zhiyueModel = ZhiyueApplication.getApp().getZhiyueModel();
    }

    private ZhiyueApplication app;
    private TextView submitButton;
    private ImageView corporateIcon, personalIcon;
    private LinearLayout corporateLayout, personalLayout;
    /**
     * 1 means corporate and 2 means personal. Only onClick changes it. The icons match it only
     * after updateSelection runs, so until the first row tap the icons show whatever the layout
     * defines.
     */
    private int userType = 1;//默认是企业
    ZhiyueModel zhiyueModel;
    public static void start(Activity context, int requestCode) {
        Intent intent  = new Intent(context, CorporateOrPersonalActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    private void initView() {
        // If any view is missing, the rest are not bound and the error is only logged. The fields
        // that were not reached stay null.
        try {
            View vBack = findViewById(R.id.btn_back);
            vBack.setOnClickListener(new CloseClickListener(this));

            submitButton = (TextView) findViewById(R.id.tv_btn_submit);
            submitButton.setOnClickListener(this);

            corporateIcon = (ImageView) findViewById(R.id.iv_cop_is_corporate);
            personalIcon = (ImageView) findViewById(R.id.iv_cop_is_personal);
            corporateLayout = (LinearLayout) findViewById(R.id.ll_cop_is_corporate);
            personalLayout = (LinearLayout) findViewById(R.id.ll_cop_is_personal);
            corporateLayout.setOnClickListener(this);
            personalLayout.setOnClickListener(this);
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("CorporateOrPersonalActivity", "initView error : ", e);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_btn_submit) {
            // Submit does nothing for a userType other than 1 or 2.
            if (userType == 1) {
                submit();
            } else if (userType == 2) {
                //个人
                WhatICanDoActivity.start(getActivity(), 4, "", true);
            }
        } else if (v.getId() == R.id.ll_cop_is_corporate) {
            userType = 1;
            updateSelection();
        } else if (v.getId() == R.id.ll_cop_is_personal) {
            userType = 2;
            updateSelection();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Exactly one icon gets the selected drawable. Any value other than 1 or 2 leaves both icons
     * unchanged.
     */
    private void updateSelection() {
        if (userType == 1) {
            corporateIcon.setImageDrawable(getResources().getDrawable(R.drawable.corporate_or_personal_selected));
            personalIcon.setImageDrawable(getResources().getDrawable(R.drawable.corporate_or_personal_unselected));
        } else if (userType == 2) {
            corporateIcon.setImageDrawable(getResources().getDrawable(R.drawable.corporate_or_personal_unselected));
            personalIcon.setImageDrawable(getResources().getDrawable(R.drawable.corporate_or_personal_selected));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10086 counts only with RESULT_OK and maps to 10081. Request 4, the same value
        // passed to WhatICanDoActivity.start above, finishes with 10082 whatever the result code,
        // including a cancel. Any other request leaves this screen open.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            setResult(10081);
            finish();
        } else if (requestCode == 4) {
            setResult(10082);
            finish();
        }
    }

    /**
     * The click is logged before the upgrade task starts, so it is sent even if the task fails.
     */
    public void submit() {
        trackEvent(ClickTracker.ArticleSourceTypes.CLICK);
        new UplevelTask(this)
                .setCallback(new UplevelResultCallback(this))
                .execute();

    }

    /**
     * Sends a view log tagged as a corporate-upgrade event, with the given string in the fourth
     * position and empty strings everywhere else.
     */
    final void trackEvent(String context) {
        new ClickTracker().sendViewLog(
                ClickTracker.EntrySourceTypes.CORPORATE,
                ClickTracker.ViewSourceTypes.UPGRADE,
                "",
                context,
                "",
                "",
                ""
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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
