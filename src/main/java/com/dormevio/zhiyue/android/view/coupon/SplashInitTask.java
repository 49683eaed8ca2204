/*
 * Runs app startup on an Android AsyncTask. The background half calls the model's appStartup with
 * the application's coordinates and the user's area, stores banner, AB-test and score-task data on
 * the model, may re-query the user, records success or failure on the application and collects the
 * app clips into a SplashResult. The main-thread half calls HistoryRecorder.queryClick when an AB
 * test of type homePageButton is present, then passes the result to onStartupDone. onStartupBegin,
 * onStartupFailed and onStartupResult fire on the background thread, and onStartupDone on the main
 * thread. The activity is held weakly and is used only for error and timing reports.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.api.model.meta.ABTestMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.model.ref.EmptyTag;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StatisticsHelper;
import com.dormevio.zhiyue.android.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashInitTask extends AsyncTask<Void, Void, SplashInitTask.SplashResult> {
    final ZhiyueApplication app;
    /**
     * Must be set before execute. When it is null, every callback notification is skipped.
     */
    SplashCallback callback;
    WeakReference<Activity> activityRef;

    public SplashInitTask(Activity activity, ZhiyueApplication app) {
        this.app = app;
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public SplashInitTask setCallback(SplashCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected SplashResult doInBackground(Void... params) {
        return initInBackground();
    }

    @Override
    protected void onPostExecute(SplashResult result) {
        applyResult(result);
    }

    protected void handleFailure() {
        if (callback != null)
            callback.onStartupFailed();
    }

    protected SplashResult initInBackground(Void... input) {
        // Each use of the activity rechecks the weak reference, because the activity may be
        // cleared at any point during startup.
        if (activityRef.get() != null) {
            StatisticsHelper.ErrorReporter.init(activityRef.get());
        }

        SplashResult result = new SplashResult();

        ZhiyueModel zhiyueModel = app.getZhiyueModel();
        long startTime = System.currentTimeMillis();

        LogUtils.logDebug("SplashInitTask", "doInBackground");
        if (callback != null)
            callback.onStartupBegin();

        BuildParam param = zhiyueModel.getBuildParam();

        try {
            User user = zhiyueModel.getUser();
            // Falls back to an empty string when there is no user or the user has no big-city area
            // id.
            String allArea = user != null && user.getBigcityAreaId() != null ? user.getBigcityAreaId() : "";
            // The second argument is true when the model had no build parameters yet; the same
            // condition triggers onBuildParamLoaded further down.
            result.startup = zhiyueModel.appStartup(app.getStartupParams(), param == null, app.getLatitude(), app.getLongitude(),allArea);

            // The home banner flag is on only when the startup value is exactly 1.
            zhiyueModel.setHomebanner(result.startup.getHomeBanner() == 1 ? true : false);


            //存ABtest
            zhiyueModel.setmABtest(result.startup.getAbTest());
            //存积分任务
            zhiyueModel.setScoreTaskList(result.startup.getScoreTaskList());

            if (result != null && result.startup != null) {
                List<ABTestMeta> abTestMetas = result.startup.getAbTest();
                String imageurl = null;
                // Only the first AB-test entry's image id is checked; a non-blank id posts an
                // EmptyTag on the default EventBus.
                if (abTestMetas != null && abTestMetas.size() > 0) {
                    imageurl = abTestMetas.get(0).getImageId();
                }
                if (StringUtils.isNotBlank(imageurl)) {
                    // 有图片
                    LogUtils.logDebug("PIC", "has pic");
                    EventBus.getDefault().post(new EmptyTag());
                }
            }

            if (param == null) {
                app.getAppConfig().onBuildParamLoaded();
            }
            // Reached only when every step above completed without throwing.
            zhiyueModel.initAppStartupFetchLocal();
            LogUtils.logDebug("SplashInitTask", "get startup");
        } catch (Exception ex) {
            result.error = ex;
            if (activityRef.get() != null) {
                StatisticsHelper.ErrorReporter.reportError(activityRef.get(), "appStartup - " + ex.getMessage());
            }
        }
        // 重新获取用户信息
        if (zhiyueModel.mayRegionCovered) {
            try {
                zhiyueModel.queryUser(CachedFetchTask.LoadPolicy.REMOTE_FIRST, app.getLatitude(), app.getLongitude());
            } catch (Exception e) {

            }
            zhiyueModel.mayRegionCovered = false;
        }
        // Elapsed milliseconds. The reports divide by 1000 with integer division, so 2500 ms is
        // reported as 2.
        long costTime = System.currentTimeMillis() - startTime;
        LogUtils.logDebug("SplashInitTask", "appStatup cost = " + costTime);
        if (result.startup != null) {
            if (activityRef.get() != null) {
                StatisticsHelper.ErrorReporter.reportTiming(activityRef.get(), "success cost " + costTime / 1000);
            }
            // On success the application's startup flag is set and its startup listener, if
            // registered, is notified from this background thread.
            app.setStartupSuccess(true);
            if (app.getStartupListener() != null) {
                app.getStartupListener().onStartupSuccess();
            }
        } else {
            if (activityRef.get() != null) {
                StatisticsHelper.ErrorReporter.reportTiming(activityRef.get(), "failed cost " + costTime / 1000);
            }
            app.setStartupSuccess(false);
            // On failure the score rules are still fetched, ignoring any exception, before
            // onStartupFailed is sent.
            try {
                zhiyueModel.getScoreRulesManager().fetchScoreRules();
            } catch (Exception e) {

            }
            handleFailure();
        }
        // App clips are read on both paths; the loaded flag mirrors whether getAppClips returned
        // non-null.
        result.appClips = zhiyueModel.getAppClips();
        if (result.appClips != null) {
            app.setAppClipsLoaded(true);
        } else {
            app.setAppClipsLoaded(false);
        }
        // Fires on the background thread before the result reaches onPostExecute.
        if (callback != null)
            callback.onStartupResult(result);

        return result;
    }

    /**
     * Called from onPostExecute on the main thread with the object that initInBackground built.
     */
    protected void applyResult(SplashResult result) {
        LogUtils.logDebug("SplashInitTask", "onPostExecute");
        super.onPostExecute(result);

        LogUtils.logDebug("SplashInitTask", "Start successfull");

        if (result != null && result.startup != null) {
            List<ABTestMeta> abTests = result.startup.getAbTest();
            if (abTests != null && abTests.size() > 0) {
                // The loop stops after the first entry of type homePageButton, so at most one
                // click query is made per startup.
                for (int i = 0; i < abTests.size(); i++) {
                    ABTestMeta meta = abTests.get(i);
                    if (meta != null && "homePageButton".equals(meta.getType())) {

                        HistoryRecorder recorder = new HistoryRecorder(ZhiyueApplication.getInstance());
                        recorder.queryClick("postbt", "0", "20004", "", (AsyncQueryTask.AsyncLoadCallback) null);

                        break;
                    }
                }
            }
        }

        // onStartupDone is sent on success and on failure alike.
        if (callback != null)
            callback.onStartupDone(result);
    }

    public interface SplashCallback {
        void onStartupFailed();

        void onStartupBegin();

        void onStartupDone(SplashResult result);

        void onStartupResult(SplashResult result);
    }

    /**
     * Non-static inner class, so instances belong to a task. startup is null when appStartup
     * failed, error holds the exception caught during startup, and appClips may be null.
     */
    public class SplashResult {
        public AppStartup startup;

        public Exception error;

        public ClipMetaList appClips;
    }
}
