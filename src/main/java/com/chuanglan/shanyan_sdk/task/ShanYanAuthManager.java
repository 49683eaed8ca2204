/*
 * Holds the process-wide singleton that wires the auth modules together, owns the single-thread
 * executor their tasks run on, and keeps the app's listeners and UI references. init stores the
 * context and listener, creates the executor, registers InitCallback, PreInitCallback,
 * LoginResultCallback and NumberVerifyCallback on their modules, initializes those modules and
 * submits the init task. fetchPhoneInfo, setAuthListeners and startAuthentication then drive
 * pre-login, login and the number check. Results come back through the callbacks to the dispatch
 * and report methods, which post tasks to the main thread only when the matching listener is set.
 * GlobalState.initInProgress and phoneInfoInProgress each allow only one task of their kind at a
 * time.
 */
package com.chuanglan.shanyan_sdk.task;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.AppInfoUtils;
import com.chuanglan.shanyan_sdk.auth.AuthManager;
import com.chuanglan.shanyan_sdk.auth.CuccLoginManager;
import com.chuanglan.shanyan_sdk.auth.LoginAuthManager;
import com.chuanglan.shanyan_sdk.auth.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.auth.PrivacyUiConfig;
import com.chuanglan.shanyan_sdk.auth.ReportLogger;
import com.chuanglan.shanyan_sdk.auth.SignalMonitor;
import com.chuanglan.shanyan_sdk.auth.TaskScheduler;
import com.chuanglan.shanyan_sdk.auth.ThemeManager;
import com.chuanglan.shanyan_sdk.callback.ErrorCallback;
import com.chuanglan.shanyan_sdk.callback.ResultCallback;
import com.chuanglan.shanyan_sdk.callback.StatusCallback;
import com.chuanglan.shanyan_sdk.callback.TimeoutCallback;
import com.chuanglan.shanyan_sdk.callback.ValidateCallback;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.TimeoutGuard;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShanYanAuthManager {
    private AuthnHelper authHelper;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ShanYanAuthManager instance = null;
    /**
     * Created once in init as a single thread, so the init, phone-info and auth tasks run one
     * after another in submission order. It stays null until init has run.
     */
    ExecutorService executor;
    Context context;
    private ViewGroup uiContainer;
    Button loginButton;
    private CheckBox privacyCheckBox;

    /**
     * Stored by setUIConfigs and read by configureAuthTheme when choosing which layouts to apply.
     */
    private PrivacyUiConfig shanYanUIConfig = null;
    private PrivacyUiConfig portraitUIConfig = null;
    private PrivacyUiConfig landUIConfig = null;

    StatusCallback initListener;

    ValidateCallback authListener;

    TimeoutCallback loginListener;

    ErrorCallback switchListener;

    ResultCallback preLoginListener;

    /**
     * Set by setAuthListeners and passed to every login task submitted from the callbacks.
     */
    boolean cacheEnabled;

    String operatorCode = "0";

    /**
     * Written by SwitchCallback.onComplete as a wall-clock string and used as the start time in
     * its reports.
     */
    String switchStartTime = "0";

    /**
     * 提交初始化任务，若已在进行中则忽略
     */

    private void startInitTask(int taskType) {
        // The task is built first but only queued if getAndSet finds the flag false. This makes
        // check and claim one atomic step, so two concurrent calls cannot both submit.
        // InitCallback releases the flag.
        ThreadPriorityTask priorityTask = new ThreadPriorityTask(this, taskType);
        if (!GlobalState.initInProgress.getAndSet(true)) {
            executor.execute(priorityTask);
        } else {
            LogUtils.logError("ExceptionShanYanTask", "Initialization is in progress");
        }
    }

    /**
     * Without an init listener the result is dropped. With one, ErrorCallbackTask runs on the main
     * thread.
     */
    void dispatchInitResult(int resultCode, String message) {
        if (initListener != null) {
            DeviceUtils.runOnMainThread(new ErrorCallbackTask(this, resultCode, message));
        }
    }

    /**
     * The TimeoutGuard is cancelled and LoginEndTask is posted only when a pre-login listener
     * exists.
     */
    final void dispatchPreLoginResult(final int resultCode, final String operator, final int processName, final String appkey, final String message, final String result, final String startTime, final long durationTime, long startTimeMillis, final String method, final String file, boolean reportFlag, boolean logFlag) {
        if (preLoginListener != null) {
            TimeoutGuard.cancel();
            DeviceUtils.runOnMainThread(new LoginEndTask(this, resultCode, result, operator, processName, appkey, message, startTime, durationTime, startTimeMillis, method, file, reportFlag, logFlag));
        }

    }

    /**
     * Callbacks are registered before the modules are initialized and before startInitTask runs,
     * so the first init outcome already finds them. The one AuthnHelper created here is shared by
     * the three modules that take it.
     */
    private void initSdkModules(Context context, String appId) {
        registerInitListener();
        registerPreInitListener();
        registerLoginListener();
        registerAuthListener();
        this.authHelper = AuthnHelper.getInstance(context);
        TaskScheduler.getInstance().init(context, appId);
        CuccLoginManager.getInstance().init(context, authHelper);
        LoginAuthManager.getInstance().init(context, authHelper, appId);
        AuthManager.getInstance().init(context, authHelper, appId);
        OneKeyLoginManager.getInstance().init(context, appId);
        ReportLogger.getInstance().init(context, appId);
        DeviceUtils.runOnMainThread(new SdkInitTask(this, context));
    }

    /**
     * Posts ResetClickableTask to the main thread when an auth listener is set.
     */
    final void dispatchAuthResult(int resultCode, String message) {
        if (authListener != null) {
            DeviceUtils.runOnMainThread(new ResetClickableTask(this, resultCode, message));
        }
    }

    /**
     * Posts ResultCallbackTask to the main thread for the listener stored by startAuthentication.
     */
    final void dispatchSwitchResult(int resultCode, String message) {
        if (switchListener != null) {
            DeviceUtils.runOnMainThread(new ResultCallbackTask(this, resultCode, message));
        }
    }

    private void registerInitListener() {
        TaskScheduler.getInstance().setCallback(new InitCallback(this));
    }

    private void registerPreInitListener() {
        CuccLoginManager.getInstance().setCallback(new PreInitCallback(this));
    }

    private void registerLoginListener() {
        LoginAuthManager.getInstance().setCallback(new LoginResultCallback(this));
    }

    private void registerAuthListener() {
        AuthManager.getInstance().setAuthCallback(new NumberVerifyCallback(this));
    }


    /**
     * The second null check inside the lock keeps two racing callers from creating two instances.
     */
    public static ShanYanAuthManager getInstance() {
        if (instance == null) {
            synchronized (ShanYanAuthManager.class) {
                if (instance == null) {
                    instance = new ShanYanAuthManager();
                }
            }
        }

        return instance;
    }

    /**
     * SDK初始化
     */

    public void init(int result, Context context, String appId, StatusCallback listener) {
        try {
            initListener = listener;
            this.context = context;
            GlobalState.sdkType = result;
            if (DeviceUtils.isReady(context)) {
                LogUtils.logInfo("ProcessShanYanLogger", "initialization start_version=2.3.1.2_appId=" + appId + "_packageSign=" + AppInfoUtils.getAppSignature(context) + "_packageName=" + AppInfoUtils.getAppPackageName(context));
                // A repeated init reuses the existing executor instead of creating another thread.
                if(executor==null){
                    executor=Executors.newSingleThreadExecutor();//创建单一线程池
                }
                initSdkModules(context, appId);
                startInitTask(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("ExceptionShanYanTask", "initialization--Exception_e=" + e.toString());
        }


    }

    /**
     * Called before init, it fails at once with code 1014 through the pre-login path. Once
     * initialized, a call made while a phone-info task is running is dropped, because
     * phoneInfoInProgress stays set until a callback clears it.
     */
    public void fetchPhoneInfo(final int operatorCode, String carrier, long processTime, long time) {
        PhoneInfoTask phoneInfoTask = new PhoneInfoTask(this, operatorCode, processTime, time, carrier);
        if (context == null || executor == null) {
            dispatchPreLoginResult(1014, "Unknown_Operator", operatorCode, "1", "0", CommonUtils.getErrorInfo(1014, "未初始化", "未初始化"), time + "", 0, 0, "1014", "getPhoneInfoMethod()未初始化", true, true);
            return;
        }

        if (!GlobalState.phoneInfoInProgress.getAndSet(true)) {
            this.executor.execute(phoneInfoTask);
        }
    }

    public void setUiContainer(ViewGroup viewGroup) {
        this.uiContainer = viewGroup;
    }

    public void setLoginButton(Button button) {
        loginButton = button;
    }

    public void setPrivacyCheckBox(CheckBox checkBox) {
        privacyCheckBox = checkBox;

    }

    /**
     * The third argument is the one stored as shanYanUIConfig, the fallback used when neither
     * orientation config is set.
     */
    public void setUIConfigs(PrivacyUiConfig portraitUIConfig, PrivacyUiConfig landUIConfig, PrivacyUiConfig sdkLandUIConfig) {
        this.shanYanUIConfig = sdkLandUIConfig;
        this.landUIConfig = landUIConfig;
        this.portraitUIConfig = portraitUIConfig;

    }

    public void startSwitchListening() {
        SignalMonitor.getInstance().setStateListener(new SwitchCallback(this));
    }

    /**
     * The TimeoutGuard and phoneInfoInProgress are released whether or not a login listener
     * exists, but the report is only sent when one does.
     */
    public void reportAuthResult(int resultCode, String operator, int processName, String appkey, String message, String result, String startTime, long durationTime, long startTimeMillis, String method, String file, boolean reportFlag, boolean logFlag) {
        TimeoutGuard.cancel();
        GlobalState.phoneInfoInProgress.set(false);
        if (loginListener != null) {
            DeviceUtils.runOnMainThread(new CallbackClearTask(this, resultCode, result));
            ReportLogger.getInstance().report(resultCode, operator, processName, appkey, message, result, startTime, durationTime, startTimeMillis, method, file, reportFlag, logFlag);
        }

    }


    /**
     * Does nothing until setUiContainer has supplied a view.
     */
    public void setViewVisible(boolean isVisible) {
        if (uiContainer != null) {
            if (isVisible) {
                uiContainer.setVisibility(View.VISIBLE);
            } else {
                uiContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The listeners and cacheEnabled are stored even when the device is not ready, but the login
     * auth only opens when it is.
     */
    public void setAuthListeners(boolean isLogin, TimeoutCallback loginListener, ValidateCallback authListener) {
        cacheEnabled = isLogin;
        this.loginListener = loginListener;
        this.authListener = authListener;

        if (DeviceUtils.isReady(context)) {
            LoginAuthManager.getInstance().openLoginAuth();
        }
    }

    /**
     * CuccLoginManager is initialized again with the current AuthnHelper before the type 2
     * phone-info fetch. Permissions are requested after that fetch is queued.
     */
    public void startPreLogin(ResultCallback resultCallback) {
        this.preLoginListener = resultCallback;
        CuccLoginManager.getInstance().init(context, authHelper);
        if (DeviceUtils.isReady(context)) {
            fetchPhoneInfo(2, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
            String[] permissions =new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.READ_PHONE_STATE"};
            DeviceUtils.requestPermissions(context, permissions);
        }

    }


    /**
     * Checks that the number is this SIM's: the token (2000) or the failure goes to the listener.
     */
    public void startAuthentication(ErrorCallback listener) {
        switchListener = listener;
        AuthManager.getInstance().runAuthTask(executor);
    }

    /**
     * Applies both orientation configs when both are set, or only the one that is set. With
     * neither, it falls back to shanYanUIConfig, and if that is also null it builds a default
     * PrivacyUiConfig.
     */
    public void configureAuthTheme() {
        LogUtils.logInfo("UIShanYanTask", "setAuthThemeConfig--shanYanUIConfig==" + shanYanUIConfig + "_shanPortraitYanUIConfig==" + portraitUIConfig + "_shanLandYanUIConfig=" + landUIConfig);
        if (null != landUIConfig && null != portraitUIConfig) {
            ThemeManager.getInstance().applyUiConfigs(portraitUIConfig, landUIConfig, null);

        } else if (null != landUIConfig && null == portraitUIConfig) {
            ThemeManager.getInstance().applyUiConfigs(null, landUIConfig, null);

        } else if (null == landUIConfig && null != portraitUIConfig) {
            ThemeManager.getInstance().applyUiConfigs(portraitUIConfig, null, null);

        } else if (null != shanYanUIConfig) {
            ThemeManager.getInstance().applyUiConfigs(null, null, shanYanUIConfig);
        } else {
            PrivacyUiConfig config = new PrivacyUiConfig.Builder().build();
            ThemeManager.getInstance().applyUiConfig(config);
        }

    }


    /**
     * Turns off LoginAuthManager first, then closes the AuthnHelper auth activity and, if its weak
     * reference still resolves, this SDK's own one-key activity.
     */
    public void quitAuth(){
        LoginAuthManager.enabled =false;
        if (authHelper != null) {
            authHelper.quitAuthActivity();
        }
        if(ShanYanOneKeyActivity.activityRef!=null&&ShanYanOneKeyActivity.activityRef.get()!=null){
            ShanYanOneKeyActivity.activityRef.get().finish();
        }
    }
}
