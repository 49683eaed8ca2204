package com.chuanglan.shanyan_sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.auth.CuccLoginManager;

/**
 * Ends a phone-info request that the carrier has not answered in time with a failure (1023); a
 * result that arrives first cancels it. One request is guarded at a time.
 */
public class TimeoutGuard {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Read and written only while holding the class lock.
     */
    private static Runnable pending;

    public static synchronized void start(final String operatorType, int timeoutMillis, final int processType, final long guardUptime, final long startUptime, final long startTime) {
        // A new start drops any pending timeout, so only the most recent request can time out.
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutGuard.class) {
                    // A cancel or a newer start may have replaced this runnable after it was
                    // dequeued. In that case it must not report.
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                // Reported outside the lock. The elapsed time is measured from guardUptime.
                CuccLoginManager.getInstance().reportFailure(1023, operatorType,
                        CommonUtils.buildResult(1023, "获取号码超时", "getPhoneInfo timeout"), processType, "1023", "timeout",
                        SystemClock.uptimeMillis() - guardUptime, startUptime, startTime, false);
            }
        };
        // Runs on the main thread. The delay counts uptime, so deep sleep pauses it.
        HANDLER.postDelayed(pending, timeoutMillis);
    }

    public static synchronized void cancel() {
        if (pending != null) {
            HANDLER.removeCallbacks(pending);
            pending = null;
        }
    }
}
