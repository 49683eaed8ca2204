/*
 * Builds the sign-in screen and starts its loads through UserSignActions: today's sign state, the
 * score, and, when showDetail is set, this month's sign log. Each load reports to a field of a
 * SignInCallbacks built on this screen (signed, score, logs, signedNow), and showSign, showScore
 * and showLogs put answers into the views. The sign and supplement buttons share one callbacks
 * object as their click listener, and both sign paths report through signedNow.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.coupon.UserSignActions;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The daily sign-in: today's state and the days in a row, the user's score, the sign button, and
 * the sign-in of yesterday when it was missed. showDetail adds the days signed this month.
 */
public class VipSignInActivity extends FrameActivity {

    UserSignActions signActions;
    boolean showDetail;

    public static void start(Activity activity, boolean showDetail, int requestCode) {
        Intent intent = new Intent(activity, VipSignInActivity.class);
        intent.putExtra("showDetail", showDetail);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_sign_in);
        setupFrame(false);
        setHeaderTitle(R.string.vip_sign_in_title);
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
        // showDetail also decides whether the month log view is shown at all and whether reload
        // asks for it.
        showDetail = getIntent().getBooleanExtra("showDetail", false);
        findViewById(R.id.tv_vsi_logs).setVisibility(showDetail ? View.VISIBLE : View.GONE);
        signActions = new UserSignActions(ZhiyueApplication.getInstance().getZhiyueModel());
        SignInCallbacks callbacks = new SignInCallbacks(this);
        findViewById(R.id.btn_vsi_sign).setOnClickListener(callbacks);
        findViewById(R.id.btn_vsi_supplement).setOnClickListener(callbacks);
        signActions.loadSignInfo(callbacks.signed);
        reload();
    }

    /**
     * The score, and the month's days when they show.
     */
    final void reload() {
        // Each call builds fresh callbacks, so repeated reloads do not share one object.
        SignInCallbacks callbacks = new SignInCallbacks(this);
        signActions.loadScore(callbacks.score);
        if (showDetail) {
            // The month key is the current month as yyyy-MM; Locale.US keeps the digits ASCII
            // whatever the device locale.
            signActions.loadSignLogs(new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date()), callbacks.logs);
        }
    }

    final void sign() {
        signActions.loadSign(new SignInCallbacks(this).signedNow);
    }

    final void supplementYesterday() {
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so on the first of a month yesterday is
        // the last day of the month before.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime());
        // Asks to supplement exactly one day, given as yyyy-MM-dd in a one-element list.
        signActions.supplementSign(false, 1, Arrays.asList(day), new SignInCallbacks(this).signedNow);
    }

    final void showSign(VoUserSign sign) {
        ((TextView) findViewById(R.id.tv_vsi_status)).setText(sign.getSigned() == 1
                ? getString(R.string.vip_signed_days, sign.getContinuous())
                : getString(R.string.vip_not_signed));
        // The sign button is enabled only while today is not signed (signed != 1).
        findViewById(R.id.btn_vsi_sign).setEnabled(sign.getSigned() != 1);
    }

    final void showScore(VoScore score) {
        ((TextView) findViewById(R.id.tv_vsi_score)).setText(getString(R.string.vip_score, score.getScore()));
    }

    final void showLogs(List<UserSignLog> logs) {
        StringBuilder days = new StringBuilder();
        for (UserSignLog log : logs) {
            // Keeps the last two characters of each day, space-separated: days ending in 03, 05
            // and 06 give "03 05 06".
            days.append(days.length() == 0 ? "" : " ").append(log.getDay().substring(log.getDay().length() - 2));
        }
        ((TextView) findViewById(R.id.tv_vsi_logs)).setText(getString(R.string.vip_signed_this_month, days));
    }
}
