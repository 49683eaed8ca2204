/*
 * Shows the user's job resume and lets it be edited. The resume is kept only as the server's raw
 * JSON in resumeJson, and showResume parses it anew each time through parseResume, which
 * ModifyJobSummary also uses to prefill its fields. The edit button opens ModifyJobSummary for a
 * result with that JSON; a RESULT_OK answer replaces resumeJson with the saved body and redraws
 * the views.
 */
package com.dormevio.zhiyue.android.view.activity.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.job.JobResumeBean;
import com.dormevio.zhiyue.android.model.meta.job.JobResumeData;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

/**
 * The job helper for a user with a resume: resumeJson is the resume as the server sent it. It
 * shows the resume, and opens the resume's editor; the saved resume is shown then.
 */
public class JobHelperActivity extends ZhiyueActivity {

    /**
     * Request code of the editor; onActivityResult acts only on answers carrying it.
     */
    static final int REQUEST_EDIT = 1;

    String resumeJson;

    public static void start(Activity activity, String resumeJson) {
        activity.startActivity(new Intent(activity, JobHelperActivity.class).putExtra("resume", resumeJson));
    }

    /**
     * The resume in the server's answer (jobResume's), or null.
     */
    static JobResumeData.Resume parseResume(String resumeJson) {
        try {
            JobResumeBean bean = JsonParser.parseObject(resumeJson, JobResumeBean.class);
            // Each level may be missing: no bean, no data, or data without a resume all give null.
            return bean == null || bean.getData() == null ? null : bean.getData().getResume();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        resumeJson = getIntent().getStringExtra("resume");
        setContentView(R.layout.activity_job_helper);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.job_helper);
        findViewById(R.id.job_resume_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current resumeJson, so after one edit the editor opens on the saved
                // version.
                ModifyJobSummary.startForResult(JobHelperActivity.this, ClickTracker.ClickSourceTypes.JOB_HELPER, resumeJson, REQUEST_EDIT);
            }
        });
        showResume();
    }

    void showResume() {
        JobResumeData.Resume resume = parseResume(resumeJson);
        // With no resume the views keep what they last showed, so an unparsable answer does not
        // blank them.
        if (resume == null) {
            return;
        }
        ((TextView) findViewById(R.id.job_resume_name)).setText(resume.getName());
        ((TextView) findViewById(R.id.job_resume_phone)).setText(resume.getPhone());
        ((TextView) findViewById(R.id.job_resume_job)).setText(getString(R.string.job_resume_job, resume.getJob()));
        ((TextView) findViewById(R.id.job_resume_summary)).setText(resume.getSummary());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, another request code or a missing intent leaves the shown resume as it
        // was.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null) {
            resumeJson = data.getStringExtra("resume");
            showResume();
        }
    }
}
