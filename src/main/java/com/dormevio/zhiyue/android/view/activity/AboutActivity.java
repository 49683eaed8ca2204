package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.utils.AppConfig;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.view.coupon.ShareAppTask;
import com.tencent.tauth.Tencent;

/**
 * The about screen: the app's version (five quick taps on it switch debug mode), the build's
 * channel and id behind a tap on the logo, the app's QR code, and sharing the app.
 */
public class AboutActivity extends ZhiyueActivity {

    /**
     * Request codes of the share launcher's results. They must differ from this screen's other
     * requests and from the QQ SDK's codes.
     */
    static final int REQUEST_SHARE_FIRST = 1;
    static final int REQUEST_SHARE_SECOND = 2;
    static final int REQUEST_SHARE_THIRD = 3;

    long lastClickTime;
    int count;
    /**
     * The time, from the first of them, in which the five taps on the version count.
     */
    long period = 2000;
    UserPreferences userSettings;
    AppConfig appConfig;
    ShareLauncher shareLauncher;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        userSettings = application.getUserSettings();
        appConfig = application.getAppConfig();

        TextView versionView = (TextView) findViewById(R.id.about_version);
        versionView.setText(getString(R.string.about_version, application.getAppVersion()));
        versionView.setOnClickListener(new AboutVersionClickListener(this));
        TextView buildInfoView = (TextView) findViewById(R.id.about_build_info);
        buildInfoView.setText(getString(R.string.about_build_info, application.getAppChannel(), application.getAppId()));
        // The build info shows only after a tap on the logo.
        findViewById(R.id.about_logo).setOnClickListener(new ShowTextOnClickListener(this, buildInfoView));

        // Share data already in the model is used at once. Otherwise it is fetched, and the QR
        // button has no listener until the data arrives.
        SocialShare share = application.getZhiyueModel().getShareApp();
        if (share != null) {
            showQrCode(share);
        } else {
            new ShareAppTask(application.getZhiyueModel()).setCallback(new AboutShareDataCallback(this)).execute();
        }
        shareLauncher = new ShareLauncher(this, REQUEST_SHARE_FIRST, REQUEST_SHARE_SECOND, REQUEST_SHARE_THIRD);
    }

    /**
     * The QR code button works once the app's share data (its text) is there.
     */
    void showQrCode(SocialShare share) {
        // Calling this again replaces the listener with one for the newer share data.
        findViewById(R.id.about_qr_code).setOnClickListener(new ShareQrClickListener(this, share));
    }

    /**
     * The share button.
     */
    public void shareApp(View view) {
        shareLauncher.share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the base class, the share launcher and the QQ SDK in turn; none
        // consumes it from the next.
        super.onActivityResult(requestCode, resultCode, data);
        shareLauncher.onActivityResult(requestCode, resultCode, data);
        // a QQ or QZone share of the panel answers under the QQ SDK's request codes (10100-10107)
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }
}
