/*
 * Reads network state from ConnectivityManager capabilities, to tell whether a network is cellular
 * or the active one is Wi-Fi, and gets the Wi-Fi MAC address from WifiManager.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

    private static NetworkCapabilities capabilities(Context context, Network network) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network means the active one; with no active network, capabilities are null and
        // both checks give false.
        Network target = network != null ? network : manager.getActiveNetwork();
        return target == null ? null : manager.getNetworkCapabilities(target);
    }

    /** Whether the given network, or the active one when none is given, is a mobile data network. */
    public static boolean isMobileNetwork(Context context, Network network) {
        NetworkCapabilities caps = capabilities(context, network);
        // Checks only the transport, not whether the network actually reaches the internet.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context, null);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static String getMacAddress(Context context) {
        try {
            // Uses the application context for WifiManager; any exception gives "".
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // A missing connection info or a null MAC both give "".
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
