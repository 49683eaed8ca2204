/*
 * Static helpers that read the SIM, device identifiers and app state through system services, plus
 * a Handler bound to the main looper. The telephony and serial reads catch any exception, a
 * missing permission for example, and return "" instead of failing. getOperatorType maps the SIM's
 * MCC and MNC to a carrier code, and getOperator, getSimInfo and getOperatorName build on it.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK reads of the device: the SIM's operator, identifiers for the reports, whether the
 * app is in front; and the main thread that results are delivered on.
 */
public class DeviceUtils {
    /**
     * Created at class load on the main looper, so runOnMainThread can be called from any thread;
     * tasks run in the order they were posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isReady(Context context) {
        return context != null;
    }

    public static void runOnMainThread(Runnable task) {
        // Returns at once; the task runs later on the main thread.
        MAIN.post(task);
    }

    /** Asks an activity for the permissions it lacks; any other context is left alone. */
    public static void requestPermissions(Context context, String[] permissions) {
        // Below API 23 permissions are granted at install, and only an Activity can show the
        // request dialog.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 23) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Checked against this process's own pid and uid.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Request code 0; when all permissions are already held, no dialog is shown.
        if (!missing.isEmpty()) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), 0);
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The SIM's MCC and MNC, for example "46011", or "" without a SIM. */
    public static String getSimOperator(Context context) {
        try {
            // A missing service or a SecurityException lands in the catch and gives "".
            String operator = telephony(context).getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimInfo(Context context) {
        return getOperatorType(context);
    }

    /** CMCC, CUCC or CTCC by the SIM's operator code, else Unknown_Operator. */
    public static String getOperatorType(Context context) {
        // getSimOperator never returns null, so the switch on a String cannot throw; for example,
        // "46011" gives CTCC and "" (no SIM) gives Unknown_Operator.
        switch (getSimOperator(context)) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                return "Unknown_Operator";
        }
    }

    public static String getOperator(Context context) {
        return getOperatorType(context);
    }

    /** The operator's name as the consent line shows it. */
    public static String getOperatorName(Context context) {
        switch (getOperatorType(context)) {
            case "CMCC":
                return "中国移动";
            case "CUCC":
                return "中国联通";
            case "CTCC":
                return "中国电信";
            // Unknown_Operator falls back to a generic carrier word.
            default:
                return "运营商";
        }
    }

    public static String getSimSerial(Context context) {
        try {
            String serial = telephony(context).getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSubscriberId(Context context) {
        try {
            String id = telephony(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceSerial(Context context) {
        try {
            // From API 26 getSerial needs a phone-state permission and throws SecurityException
            // without it, which is caught to "".
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Outside any try; a null result becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses may return null; that case counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches only the process named exactly like the package, so a process with a suffix
            // such as ":remote" is never counted.
            if (process.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts; a process that is merely visible gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
