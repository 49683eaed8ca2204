/*
 * Edits the user's job resume. initViews prefills four fields from the resume JSON passed by
 * startForResult, parsed with JobHelperActivity.parseResume, and the save button sends the four
 * texts to the model. A body with code 0 ends the screen with RESULT_OK and the raw response body
 * under "resume", which JobHelperActivity parses again to redraw. A null body or a nonzero code
 * toasts a failure or the server's message and keeps the editor open.
 */
package com.dormevio.zhiyue.android.view.activity.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.job.JobResumeBean;
import com.dormevio.zhiyue.android.model.meta.job.JobResumeData;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

/**
 * The editor of the user's job resume; from tells where it was opened (a ClickTracker.TrackParam).
 * It saves the resume to the server and answers RESULT_OK with the saved one ("resume", as
 * jobResume answers it).
 */
public class ModifyJobSummary extends ZhiyueActivity {

    String from;
    EditText nameEdit;
    EditText phoneEdit;
    EditText jobEdit;
    EditText summaryEdit;

    /**
     * Opens the editor with no resume, so the fields start empty; started this way, no caller
     * receives its result.
     */
    public static void start(Activity activity, String from) {
        activity.startActivity(new Intent(activity, ModifyJobSummary.class).putExtra("from", from));
    }

    /**
     * Opens the editor on the resume (the server's answer) for a result.
     */
    static void startForResult(Activity activity, String from, String resumeJson, int requestCode) {
        // The JSON goes under "resume", the key initViews parses; the same key carries the saved
        // body back to the caller.
        activity.startActivityForResult(new Intent(activity, ModifyJobSummary.class).putExtra("from", from)
                .putExtra("resume", resumeJson), requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        from = getIntent().getStringExtra("from");
        setContentView(R.layout.activity_modify_job_summary);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.job_resume_edit);
        nameEdit = (EditText) findViewById(R.id.job_summary_name);
        phoneEdit = (EditText) findViewById(R.id.job_summary_phone);
        jobEdit = (EditText) findViewById(R.id.job_summary_job);
        summaryEdit = (EditText) findViewById(R.id.job_summary_summary);
        // Null when the extra is missing or cannot be parsed, which leaves all four fields empty.
        JobResumeData.Resume resume = JobHelperActivity.parseResume(getIntent().getStringExtra("resume"));
        if (resume != null) {
            nameEdit.setText(resume.getName());
            phoneEdit.setText(resume.getPhone());
            jobEdit.setText(resume.getJob());
            summaryEdit.setText(resume.getSummary());
        }
        findViewById(R.id.job_summary_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    void save() {
        // The fields are sent as typed, with no check, in the order name, phone, job, summary.
        ZhiyueApplication.getInstance().getZhiyueModel().saveJobResume(this, nameEdit.getText().toString(),
                phoneEdit.getText().toString(), jobEdit.getText().toString(), summaryEdit.getText().toString(),
                new JsonHttpCallback<JobResumeBean>() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // The cast relies on the class that parserResultBean names; a null body is
                        // reported only with the generic failure text.
                        JobResumeBean saved = (JobResumeBean) response.getData();
                        if (saved == null) {
                            ToastUtils.showToastRes(ModifyJobSummary.this, R.string.action_fail);
                        } else if (saved.getCode() != 0) {
                            // Shows the server's message only when it has one; either way the
                            // editor stays open.
                            ToastUtils.showMessageIfNotNull(ModifyJobSummary.this, saved.getMessage());
                        } else {
                            // Returns the whole response body, not the typed fields, so the helper
                            // shows what the server saved; that body must keep the shape
                            // parseResume reads.
                            setResult(RESULT_OK, new Intent().putExtra("resume", response.getBody()));
                            finish();
                        }
                    }

                    @Override
                    public Class<JobResumeBean> parserResultBean() {
                        // Tells the callback which class to expect in response.getData, which
                        // onResponse casts to.
                        return JobResumeBean.class;
                    }
                });
    }
}
