package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.dormevio.zhiyue.android.view.coupon.CorporateProfileLoader;

/**
 * A merchant's home page: UserInfoIntents opens it with the user's id, avatar and name. It loads
 * the corporate profile; the page controller (LocationHelper) then shows the header, the posts and
 * the job posts. On one's own page the switch button turns it back into a personal page.
 */
public class CorporateHomeActivity extends ZhiyueSlideActivity {

    /**
     * The request code of the profile editor (EditClickListener).
     */
    static final int REQUEST_EDIT = 2;

    String userId;
    String avatar;
    String username;
    ZhiyueModel zhiyueModel;
    View contentView;
    TextView tvTitle;
    View switchButton;
    LoadFailedHelper loadFailedHelper;
    LocationHelper locationHelper;
    String corporateTelephone;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The id and name come through UserInfoIntents; the avatar is read as a raw extra.
        userId = UserInfoIntents.getUserId(getIntent());
        avatar = getIntent().getStringExtra("avatar");
        username = UserInfoIntents.getUsername(getIntent());
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        setContentView(R.layout.activity_corporate_home);
        contentView = findViewById(R.id.corporate_home_root);
        tvTitle = (TextView) findViewById(R.id.tv_real_header_title);
        tvTitle.setText(username);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        switchButton = findViewById(R.id.corporate_home_switch);
        // The switch is made visible only on one's own page.
        if (zhiyueModel.isMe(userId)) {
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setOnClickListener(new SwitchToPersonalClickListener(this));
        }
        // The helper owns the failure view in the stub; its reload goes to
        // CorporateHomeReloadCallback.
        loadFailedHelper = new LoadFailedHelper((ViewStub) findViewById(R.id.corporate_home_load_failed_stub),
                new CorporateHomeReloadCallback(this));
        loadProfile();
    }

    final void loadProfile() {
        // Runs at start and again after a saved edit; each call starts a new loader.
        new CorporateProfileLoader(zhiyueModel, userId, "").setCallback(new CorporateProfileResultHandler(this)).execute();
    }

    final void switchToPersonalPage() {
        // Reachable only from the switch, which shows on one's own page.
        new CorporateDownlevelTask(this).setCallback(new SwitchPersonalResultHandler(this)).execute();
    }

    /**
     * The merchant's telephone, once the profile has loaded.
     */
    public String getItemTelephone() {
        return corporateTelephone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edited profile is shown anew.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            loadProfile();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // locationHelper is set outside initViews, so a pause before that must skip it.
        if (locationHelper != null) {
            locationHelper.onPause();
        }
    }
}
