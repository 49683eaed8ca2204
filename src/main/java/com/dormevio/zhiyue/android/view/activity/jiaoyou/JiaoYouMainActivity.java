package com.dormevio.zhiyue.android.view.activity.jiaoyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.jiaoyou.JiaoYouPersonalBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * Dating: the dating clip and the dating user that the server found.
 */
public class JiaoYouMainActivity extends ZhiyueActivity {

    ClipMeta clip;
    JiaoYouPersonalBean.DataBean person;

    public static void start(Activity activity, ClipMeta clip, JiaoYouPersonalBean.DataBean person) {
        activity.startActivity(new Intent(activity, JiaoYouMainActivity.class).putExtra("clip", clip).putExtra("person", person));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        clip = (ClipMeta) getIntent().getSerializableExtra("clip");
        person = (JiaoYouPersonalBean.DataBean) getIntent().getSerializableExtra("person");
    }
}
