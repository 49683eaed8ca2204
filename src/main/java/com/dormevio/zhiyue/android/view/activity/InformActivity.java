/*
 * Collects a report about a target id and type. start() packs both into the intent and initViews
 * reads them back, loads the reason radio buttons asynchronously and wires the submit button.
 * reason() resolves the chosen reason and treats the last radio button as the free-text option.
 * submit() checks that a reason exists, disables the button, sends the report on an AsyncQueryTask
 * and re-enables the button when the answer arrives; it closes the screen only when the result
 * code is zero.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

/**
 * Reports content (the id names it, the type says what it is): the user picks one of the reasons,
 * or "other" with a reason of the user's own, adds what to say, and sends.
 */
public class InformActivity extends ZhiyueSlideActivity {

    ZhiyueApplication app;
    String targetId;
    int type;
    RadioGroup reasonsLayout;
    EditText otherReasonEdit;
    EditText contentEdit;

    /**
     * The extra keys "targetId" and "type" must match the ones initViews reads.
     */
    public static void start(Activity activity, String targetId, int type) {
        Intent intent = new Intent(activity, InformActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inform);
        app = (ZhiyueApplication) getApplication();
        targetId = getIntent().getStringExtra("targetId");
        // A missing type reads as 0.
        type = getIntent().getIntExtra("type", 0);
        reasonsLayout = (RadioGroup) findViewById(R.id.rg_inform_reasons);
        otherReasonEdit = (EditText) findViewById(R.id.et_inform_other);
        contentEdit = (EditText) findViewById(R.id.et_inform_content);
        reasonsLayout.setOnCheckedChangeListener(new InformRadioGroupListener(this));
        findViewById(R.id.btn_inform_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The reasons load in the background; nothing else in initViews waits for them.
        new InformReasonsLoader(this).setCallback(new InformReasonsCallback(this)).execute();
    }

    void showReasons(List<String> reasons) {
        // Old buttons are removed first so a repeated load does not duplicate the list.
        reasonsLayout.removeAllViews();
        for (String reason : reasons) {
            RadioButton button = new RadioButton(this);
            // RadioGroup tracks the checked button by id, and reason() finds buttons by id, so
            // each new button gets a unique one.
            button.setId(View.generateViewId());
            button.setText(reason);
            reasonsLayout.addView(button);
        }
    }

    /**
     * The reason picked; for the last one ("other") the reason typed.
     */
    String reason() {
        int checked = reasonsLayout.getCheckedRadioButtonId();
        // -1 is RadioGroup's value for nothing checked; the null returned here fails the blank
        // check in submit.
        if (checked == -1) {
            return null;
        }
        // The last child counts as "other" whatever its label, so the loaded reasons must end with
        // that option.
        if (reasonsLayout.getChildAt(reasonsLayout.getChildCount() - 1).getId() == checked) {
            // Trimmed so that spaces alone count as blank in submit.
            return otherReasonEdit.getText().toString().trim();
        }
        return ((RadioButton) findViewById(checked)).getText().toString();
    }

    void submit() {
        final String reason = reason();
        // Without a reason the user gets a toast and nothing is sent.
        if (StringUtils.isBlank(reason)) {
            ToastUtils.showMessage(this, getString(R.string.inform_no_reason));
            return;
        }
        // The extra text may be empty; only a reason is required.
        final String content = contentEdit.getText().toString();
        // Disabled while the request runs so repeated taps do not send duplicate reports.
        findViewById(R.id.btn_inform_submit).setEnabled(false);
        new AsyncQueryTask<ActionMessage>() {
            @Override
            protected void query(QueryResult result) throws Exception {
                result.result = app.getZhiyueModel().inform(targetId, type, reason, content);
            }
        }.setCallback(new AsyncQueryTask.AsyncLoadCallback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage message, int count) {
                // Re-enabled on both outcomes so that a failed report can be sent again.
                findViewById(R.id.btn_inform_submit).setEnabled(true);
                // Success needs no exception, a message, and code 0; anything else, including a
                // null message, counts as failure.
                if (e == null && message != null && message.getCode() == 0) {
                    ToastUtils.showMessage(InformActivity.this, getString(R.string.inform_sent));
                    finish();
                } else {
                    ToastUtils.showMessage(InformActivity.this, getString(R.string.inform_fail));
                }
            }
        }).execute();
    }
}
