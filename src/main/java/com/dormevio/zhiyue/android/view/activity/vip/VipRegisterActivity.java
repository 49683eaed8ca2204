package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.coupon.MemberRequests;

/**
 * The registration screen: a phone that no member has, the code sent to it and a password make a
 * member, who is then logged in; it answers its caller's requestCode with RESULT_OK.
 */
public class VipRegisterActivity extends ZhiyueActivity {

    MemberRequests memberRequests;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipRegisterActivity.class), requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_register);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.vip_register);
        // This is set before either listener below can be tapped.
        memberRequests = new MemberRequests(ZhiyueApplication.getInstance().getZhiyueModel());
        findViewById(R.id.tv_vr_send).setOnClickListener(new RegisterCodeClickListener(this));
        findViewById(R.id.btn_vr_register).setOnClickListener(new RegisterSubmitClickListener(this));
    }

    /**
     * Returns the trimmed text of the view with that id. The id must name an EditText, or the cast
     * throws.
     */
    final String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
