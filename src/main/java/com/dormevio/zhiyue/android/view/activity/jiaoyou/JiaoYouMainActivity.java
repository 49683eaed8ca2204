/*
 * Shows a match in the dating clip. start puts the clip and the person into the intent as
 * Serializable extras, and initViews reads them back, titles the header with the clip's name and
 * fills the name, age and declaration views, or only a no-match notice when there is no person.
 */
package com.dormevio.zhiyue.android.view.activity.jiaoyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.jiaoyou.JiaoYouPersonalBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * Dating: the dating clip (its name as the title) and the dating user that the server found, with
 * the age and declaration of that user's dating profile; with nobody found it says so.
 */
public class JiaoYouMainActivity extends ZhiyueActivity {

    ClipMeta clip;
    JiaoYouPersonalBean.DataBean person;

    public static void start(Activity activity, ClipMeta clip, JiaoYouPersonalBean.DataBean person) {
        activity.startActivity(new Intent(activity, JiaoYouMainActivity.class).putExtra("clip", clip).putExtra("person", person));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Null when started without a clip, in which case the header shows an empty title.
        clip = (ClipMeta) getIntent().getSerializableExtra("clip");
        person = (JiaoYouPersonalBean.DataBean) getIntent().getSerializableExtra("person");
        setContentView(R.layout.activity_jiaoyou_main);
        ((TextView) findViewById(R.id.header_title)).setText(clip == null ? "" : clip.getName());
        TextView name = (TextView) findViewById(R.id.tv_ajm_name);
        // Returning early leaves the age and declaration views as the layout defines them.
        if (person == null) {
            name.setText(R.string.jiaoyou_no_match);
            return;
        }
        name.setText(person.getName());
        // A null or empty age leaves the age view untouched instead of formatting jiaoyou_age with
        // nothing; otherwise the age is that string's format argument.
        if (!TextUtils.isEmpty(person.getAge())) {
            ((TextView) findViewById(R.id.tv_ajm_age)).setText(getString(R.string.jiaoyou_age, person.getAge()));
        }
        ((TextView) findViewById(R.id.tv_ajm_intro)).setText(person.getIntro());
    }
}
