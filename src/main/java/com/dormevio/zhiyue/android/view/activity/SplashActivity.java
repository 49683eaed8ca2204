package com.dormevio.zhiyue.android.view.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.ad.AdFacade;
import com.dormevio.zhiyue.android.ad.AdManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.utils.ActionDispatcher;
import com.dormevio.zhiyue.android.utils.BasePreferences;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.intent.MainIntents;
import com.dormevio.zhiyue.android.view.activity.intent.NoticeRouterIntents;
import com.dormevio.zhiyue.android.view.activity.selectapp.AutomateHelper;
import com.dormevio.zhiyue.android.view.coupon.RegionLocateTask;
import com.dormevio.zhiyue.android.view.coupon.SplashInitTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activity. Its launch runs the app's startup (SplashInitTask) against a time-out
 * (SplashTimeoutTask) and shows the locally kept channels meanwhile; the first of the two steps
 * ends the app's initialization, and the splash then routes to the main screen with the push or
 * draft notice that it was opened with (NoticeRouterIntents). The portal (context type 5) whose
 * user has picked no city app yet routes instead: where the user picks the app, to the app
 * recommended for the user (SplashSelectAppCallback), else to the region that the device is in
 * (SplashRegionCallback).
 */
public class SplashActivity extends SplashActivityBase {

    /**
     * The startup gets at most 10 seconds before the time-out step ends initialization without it.
     */
    static final long TIMEOUT_MILLIS = 10000;

    final int stepInitFinished = 1;
    final int stepTimeout = 2;

    ZhiyueApplication zhiyueApplication;
    SplashInitDataManager splashInitDataManager;
    long time;
    int step;
    SplashTimeoutTask timeoutTask;

    @Override
    void continueLaunch() {
        zhiyueApplication = application;
        splashInitDataManager = new SplashInitDataManager(new BasePreferences(this, "splash_init"));
        // Elapsed times in logStep are counted from here, before the base launch runs.
        time = SystemClock.uptimeMillis();
        super.continueLaunch();
        logStep("SplashActivity continueLaunch");
        new SplashInitTask(this, zhiyueApplication).setCallback(new SplashInitTaskListener(this)).execute();
        timeoutTask = new SplashTimeoutTask(this);
        // The time-out is posted on the same handler from which goNext removes it, so a finished
        // startup cancels it.
        handler.postDelayed(timeoutTask, TIMEOUT_MILLIS);
        new SplashClipQueryTask(this).setCallback(new SplashClipQueryCallback(this)).execute();
    }

    void logStep(String message) {
        LogUtils.logDebug("SplashActivity", message + " " + (SystemClock.uptimeMillis() - time) + "ms");
    }

    /**
     * The first step ends the app's initialization; a later one is ignored.
     */
    void goNext(int next) {
        logStep("goNext " + next);
        // step stays 0 until a step arrives. Whichever of init or time-out comes first wins, and
        // the other is ignored; a finishing activity takes neither.
        if (step != 0 || isFinishing()) {
            return;
        }
        step = next;
        // The time-out is no longer needed once a step has run, so it cannot fire later.
        handler.removeCallbacks(timeoutTask);
        AdManager.initTtAd(zhiyueApplication.getAdConfig());
        AdFacade.init();
        ActionDispatcher.getInstance().apply();
    }

    /**
     * The names of the channels, in their order.
     */
    List<String> buildSplashClips(ClipMetaList clips) {
        List<String> names = new ArrayList<String>();
        // A null list gives no names.
        for (int i = 0; clips != null && i < clips.size(); i++) {
            names.add(clips.get(i).getName());
        }
        return names;
    }

    void showSplashClips(List<String> names) {
        TextView clipsView = (TextView) findViewById(R.id.splash_clips);
        clipsView.setText(android.text.TextUtils.join(" · ", names));
        // Without channels the line is hidden rather than left empty.
        clipsView.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    void startMain() {
        // The portal without a chosen city app returns without starting the main screen or calling
        // super.startMain.
        if (zhiyueApplication.getRunContext().getContextType() == 5 && StringUtils.isBlank(zhiyueApplication.getSelectedAppId())) {
            if (zhiyueApplication.isSelectAllowed()) {
                new AutomateHelper(this, new SplashSelectAppCallback(this)).requestRecommendApp();
            } else {
                new RegionLocateTask(this, new SplashRegionCallback(this)).locate();
            }
            return;
        }
        Intent intent = getIntent();
        int noticeId = NoticeRouterIntents.getNoticeId(intent);
        // A notice id of 0 means the splash was not opened from a notification, so there is
        // nothing to cancel.
        if (noticeId != 0) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(noticeId);
        }
        MainIntents.startMainFromPush(this, zhiyueApplication, NoticeRouterIntents.getPushVO(intent),
                NoticeRouterIntents.getNoticeType(intent), NoticeRouterIntents.getDraftExtra(intent), intent.getData());
        // The base startMain runs only after the main screen was started with the notice's data.
        super.startMain();
    }
}
