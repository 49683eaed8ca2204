/*
 * Tracks signal information for the device and forwards status events to one registered listener.
 * startListening stores the context and registers a PhoneStateListener for signal-strength
 * changes. getSignalStrength and getDbm then read the current Wi-Fi level or the stored dBm value
 * on demand. The notify methods pass codes and messages to the listener set through
 * setStateListener, and they drop them when none is set. Methods that need a context return
 * fallback values until startListening has run with a non-null context.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.NetworkUtils;

/**
 * 信号监控
 */
public class SignalMonitor {

    private static volatile SignalMonitor instance = null;

    /**
     * Double-checked lazy creation; the volatile field makes the published instance fully built.
     */
    public static SignalMonitor getInstance() {
        if (instance == null) {
            synchronized (SignalMonitor.class) {
                if (instance == null) {
                    instance = new SignalMonitor();
                }
            }
        }
        return instance;
    }

    public interface StateListener {

        void onComplete();

        void onSuccess(int code, String message);

        void onFailure(int code, String message);
    }

    private String cachedState = "-1";

    private StateListener stateListener;

    private Context context;

    /**
     * Package-visible, so same-package code such as the signal listener can write dBm and cell
     * values directly.
     */
    int dbmValue = 0;

    String cellInfo = "";

    /**
     * Cached as a string: "-1" when Wi-Fi is not connected, "-1000" after an error, otherwise a
     * level from 0 to 99.
     */
    private String signalStrength = "0";

    TelephonyManager telephonyManager = null;

    public void notifySuccess(int code, String jsonString) {
        if (stateListener != null) {
            stateListener.onSuccess(code, jsonString);
        }
    }

    /**
     * A null context returns at once and leaves any earlier registration in place; the
     * TelephonyManager is looked up once and reused.
     */
    public void startListening(Context context) {
        if (context == null) return;
        this.context = context;
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public String getCellInfo() {
        return cellInfo;
    }

    /**
     * Created together with the instance and passed this monitor, so each registration in
     * startListening uses the same listener object.
     */
    private PhoneStateListener phoneStateListener = new SignalStrengthListener(this);

    public void notifyFailure(int code, String jsonString) {
        if (stateListener != null) {
            stateListener.onFailure(code, jsonString);
        }
    }

    public void notifyComplete() {
        if (stateListener != null) {
            stateListener.onComplete();
        }
    }

    /**
     * calculateSignalLevel with 100 levels maps the RSSI to 0 to 99. With no BSSID, or with no
     * context, the previous cached value is returned unchanged.
     */
    private String readWifiSignal() {
        try {
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null && info.getBSSID() != null) {
                        int wifiRssi = info.getRssi();
                        int wifiLevel = WifiManager.calculateSignalLevel(wifiRssi, 100);
                        this.signalStrength = String.valueOf(wifiLevel);
                    }
                }
            }
            return this.signalStrength;
        } catch (Exception e) {
            e.printStackTrace();
            this.signalStrength = "-1000";
            return this.signalStrength;
        }
    }

    /**
     * Reads the Wi-Fi level only when Wi-Fi is connected and otherwise stores "-1"; an exception
     * returns "-1000" without updating the cache.
     */
    public String getSignalStrength() {
        try {
            if (NetworkUtils.isWifiConnected(context)) {
                this.signalStrength = readWifiSignal();
            } else {
                this.signalStrength = "-1";
            }
            return this.signalStrength;
        } catch (Exception e) {
            e.printStackTrace();
            return "-1000";
        }
    }

    /**
     * On a mobile network a positive reading is clamped to 0 and other readings are returned as
     * stored. Off mobile, the field itself is overwritten with -1, and -1000 signals an exception.
     */
    public int getDbm() {
        try {
            if (NetworkUtils.isMobileNetwork(context, null)) {
                if (dbmValue > 0) dbmValue = 0;
            } else {
                dbmValue = -1;
            }
            return dbmValue;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("ExceptionShanYanTask", "getItedbm--Exception_e=" + e.toString());
            return -1000;
        }
    }
}
