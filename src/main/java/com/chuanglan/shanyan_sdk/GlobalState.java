package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.callback.DetailCallback;
import com.chuanglan.shanyan_sdk.callback.ProgressCallback;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State shared by the SDK's managers, tasks and pages: request gates, the init state, pending
 * requests that wait for init, start times for the reports and the caller's event listeners.
 */
public class GlobalState {

    /** 0 not initialised, 1 init request running, 2 initialised. */
    public static final AtomicInteger initState = new AtomicInteger(0);

    public static final AtomicBoolean initInProgress = new AtomicBoolean(false);
    public static final AtomicBoolean phoneInfoInProgress = new AtomicBoolean(false);
    public static final AtomicBoolean phoneInfoStarted = new AtomicBoolean(false);
    /** Requests made while init ran, started when it ends: 2 pre-login, 3 login, 11 number check. */
    public static final AtomicBoolean pendingProcessTwo = new AtomicBoolean(false);
    public static final AtomicBoolean pendingProcessThree = new AtomicBoolean(false);
    public static final AtomicBoolean pendingProcessEleven = new AtomicBoolean(false);
    /** Lets one login task through at a time: a task closes it, the login's result opens it again. */
    public static final AtomicBoolean canStartLogin = new AtomicBoolean(true);
    public static final AtomicBoolean authPageRequested = new AtomicBoolean(false);
    public static final AtomicBoolean authFinished = new AtomicBoolean(false);
    public static final AtomicBoolean preLoginFailed = new AtomicBoolean(false);

    public static int sdkType;
    public static boolean traceEnabled;
    /** True while the login page is open: its results go to the login-click listener. */
    public static boolean loginAuthMode;
    public static boolean openLoginPending;

    /**
     * The Uptime fields hold SystemClock.uptimeMillis(), which clock changes do not move, so
     * durations come from them. The others hold wall-clock times for the reports.
     */
    public static long openLoginTime;
    public static long openLoginUptime;
    public static long loginTaskUptime;
    public static long loginStartTime;
    public static long loginStartUptime;
    public static long loginRequestUptime;
    public static long authStartTime;
    public static long authStartUptime;
    public static long switchStartMillis;

    /** Page events: type 1 a privacy clause was opened, type 2 the privacy box was ticked (1) or cleared (0). */
    public static ProgressCallback actionListener;
    /** A privacy clause was opened: its index, name and the operator. */
    public static DetailCallback privacyClickListener;
}
