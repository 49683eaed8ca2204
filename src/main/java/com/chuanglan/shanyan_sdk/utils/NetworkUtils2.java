/*
 * Reports whether the device has a network that is connected right now, using the connectivity
 * service's active network info.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2 {

    /** Whether any network is connected. */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // When there is no active network, the info is null, and that counts as not connected.
        return info != null && info.isConnected();
    }
}
