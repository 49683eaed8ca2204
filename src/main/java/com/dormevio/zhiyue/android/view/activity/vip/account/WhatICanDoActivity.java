package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The editor of what the user can help with (skillDesc, the user's description so far), and
 * whether it is the step of becoming a personal account; once the text is saved to the user it
 * answers its caller's requestCode with RESULT_OK and the saved text ("skill_desc").
 */
public class WhatICanDoActivity extends ZhiyueActivity implements View.OnClickListener {

    String skillDesc;
    boolean personal;
    EditText skillText;

    public static void startForResult(Activity activity, int requestCode, String skillDesc) {
        start(activity, requestCode, skillDesc, false);
    }

    public static void startWithType(Activity activity, int requestCode, String skillDesc) {
        startForResult(activity, requestCode, skillDesc);
    }

    public static void start(Activity activity, int requestCode, String skillDesc, boolean personal) {
        activity.startActivityForResult(new Intent(activity, WhatICanDoActivity.class).putExtra("skill_desc", skillDesc)
                .putExtra("personal", personal), requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        skillDesc = getIntent().getStringExtra("skill_desc");
        personal = getIntent().getBooleanExtra("personal", false);
        setContentView(R.layout.activity_what_i_can_do);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.what_i_can_do_title);
        skillText = (EditText) findViewById(R.id.et_awicd_skill);
        skillText.setText(skillDesc);
        findViewById(R.id.btn_awicd_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ZhiyueApplication.getInstance().getZhiyueModel().updateSkillDesc(this, skillText.getText().toString(),
                new SkillSaveCallback(this));
    }

    /**
     * The backend kept the text: the signed-in user has it too, and the caller hears of it.
     */
    void onSaved(String saved) {
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        if (user != null) {
            user.setSkillDesc(saved);
        }
        setResult(RESULT_OK, new Intent().putExtra("skill_desc", saved));
        finish();
    }
}
