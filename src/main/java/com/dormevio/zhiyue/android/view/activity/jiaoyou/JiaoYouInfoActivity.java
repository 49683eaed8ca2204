/*
 * Edits the user's dating profile within one clip. initViews reads the clip id from the intent,
 * wires the save button and then requests the saved profile, whose answer DatingProfileCallback
 * writes into the two fields through fillForm. Tapping save sends the clip id with the fields'
 * current text, and DatingSaveCallback then closes the screen or shows why not.
 */
package com.dormevio.zhiyue.android.view.activity.jiaoyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.jiaoyou.JiaoYouPersonalBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The editor of the user's dating profile (an age and a declaration), in the dating clip clipId:
 * it shows the saved profile and saves the edited one.
 */
public class JiaoYouInfoActivity extends ZhiyueActivity implements View.OnClickListener {

    String clipId;
    EditText ageText;
    EditText introText;

    public static void start(Activity activity, String clipId) {
        // The clip id travels under "clip_id", the key initViews reads back.
        activity.startActivity(new Intent(activity, JiaoYouInfoActivity.class).putExtra("clip_id", clipId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        clipId = getIntent().getStringExtra("clip_id");
        setContentView(R.layout.activity_jiaoyou_info);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.jiaoyou_info_title);
        ageText = (EditText) findViewById(R.id.et_aji_age);
        introText = (EditText) findViewById(R.id.et_aji_intro);
        findViewById(R.id.btn_aji_save).setOnClickListener(this);
        // Sent only after both fields are found, because the answer's fillForm writes into them.
        ZhiyueApplication.getInstance().getZhiyueModel().jiaoyouInfo(this, new DatingProfileCallback(this));
    }

    /**
     * Called by DatingProfileCallback with non-null data; it overwrites anything already typed.
     */
    void fillForm(JiaoYouPersonalBean.DataBean profile) {
        ageText.setText(profile.getAge());
        introText.setText(profile.getIntro());
    }

    @Override
    public void onClick(View v) {
        // Both texts are sent as typed, with no check, so an empty age goes out as an empty
        // string.
        ZhiyueApplication.getInstance().getZhiyueModel().jiaoyouSave(this, clipId, ageText.getText().toString(),
                introText.getText().toString(), new DatingSaveCallback(this));
    }
}
