/*
 * Answers one accepted local socket connection by reading only the HTTP request line and looking
 * for a /lkme query that carries an encoded intent URI and a millisecond timestamp. The request
 * passes a chain of checks: both parameters present, timestamp close to the device clock, intent
 * resolving to an exported activity without URI grant flags, device brand or model limits, and an
 * app key. A passing request is turned into an app-internal broadcast; the handler never starts
 * the activity itself. Any failed check or exception is answered with 204 and no body, and only
 * the full path answers 200.
 */
package com.microquation.linkedme.android.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.microquation.linkedme.android.LinkedMeApp;
import com.microquation.linkedme.android.config.LinkConfig;
import com.microquation.linkedme.android.log.Logger;
import com.microquation.linkedme.android.util.broadcast.BroadcastHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkRequestHandler implements Runnable {
    /**
     * The one connection this handler answers; both reply methods close it after writing, so it is
     * not reused once run returns.
     */
    private Socket socket;
    private Context context;

    public DeepLinkRequestHandler(Context context, Socket socket) {
        this.context = context;
        this.socket = socket;
    }

    /**
     * Writes a bare HTTP/1.0 204 status and header block with no body, then closes the socket; run
     * uses it for every rejection. Write failures are logged, not rethrown.
     */
    private void sendNoContent(Socket socket) {
        try {
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            out.print("HTTP/1.0 204\r\n");
            out.print("Content type: application/json\r\n");
            out.print("\r\n");
            out.flush();
            socket.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    /**
     * Same framing as sendNoContent but with status 200; run calls it only after the broadcast has
     * gone out.
     */
    private void sendOk(Socket socket) {
        try {
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            out.print("HTTP/1.0 200\r\n");
            out.print("Content type: application/json\r\n");
            out.print("\r\n");
            out.flush();
            socket.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    @Override
    public void run() {
        try {
            // Only the first line is read, e.g. "GET /lkme?android_scheme=x&lm_timestamp=1
            // HTTP/1.1"; headers and body are ignored. Null means the peer closed before sending a
            // line.
            String line = new BufferedReader(
                    new InputStreamReader(socket.getInputStream())).readLine();
            if (line == null) {
                sendNoContent(socket);
                return;
            }
            // The capture starts at android_scheme= and runs to the first whitespace, so for the
            // example line it is "android_scheme=x&lm_timestamp=1"; query parameters before
            // android_scheme are not captured.
            Pattern pattern = Pattern.compile("\\/lkme\\?(android_scheme=\\S*)");
            Matcher matcher = pattern.matcher(line);
            boolean find = matcher.find();
            if (find) {
                if (matcher.groupCount() == 1) {
                    String params = matcher.group(1);
                    String[] paramArray = TextUtils.split(params, "&");
                    // With fewer than two pieces the timestamp cannot be present alongside the
                    // scheme.
                    if (paramArray.length < 2) {
                        sendNoContent(socket);
                        return;
                    }
                    HashMap<String, String> paramMap = new HashMap<>();
                    for (int i = 0; i < paramArray.length; i++) {
                        String[] temp = TextUtils.split(paramArray[i], "=");
                        // Pieces that do not split into exactly key and value are dropped
                        // silently, so a scheme holding a raw '=' or '&' is lost and has to arrive
                        // percent-encoded. A repeated key keeps its last value.
                        if (temp.length == 2) {
                            paramMap.put(temp[0], temp[1]);
                        }
                    }
                    if (!paramMap.containsKey("android_scheme")) {
                        sendNoContent(socket);
                        return;
                    }
                    if (!paramMap.containsKey("lm_timestamp")) {
                        sendNoContent(socket);
                        return;
                    }
                    String android_scheme = paramMap.get("android_scheme");
                    if (TextUtils.isEmpty(android_scheme)) {
                        sendNoContent(socket);
                        return;
                    }
                    String lm_timestamp = paramMap.get("lm_timestamp");
                    if (TextUtils.isEmpty(lm_timestamp)) {
                        sendNoContent(socket);
                        return;
                    }
                    //控制在误差范围内
                    assert lm_timestamp != null;
                    // The timestamp must be in milliseconds, from 500 ms before to 1000 ms after
                    // the device clock: with now at 10000, values 9500 through 11000 pass. A
                    // non-numeric value throws NumberFormatException, which the outer catch turns
                    // into 204.
                    if (Long.valueOf(lm_timestamp) < new Date().getTime() - 500
                            || Long.valueOf(lm_timestamp) > new Date().getTime() + 1000) {
                        sendNoContent(socket);
                        return;
                    }
                    // Decoding happens only after the pairs are split, and the timestamp is
                    // appended again so it travels inside the final intent URI.
                    String android_scheme_decode = URLDecoder.decode(android_scheme, "UTF-8");
                    String intentStr = android_scheme_decode + "&lm_timestamp=" + lm_timestamp;
                    // Parsed as an intent: URI; a malformed string throws URISyntaxException and
                    // ends in 204.
                    Intent intent = Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        PackageManager pm = context.getPackageManager();
                        // Only the default activity that would handle this intent is checked. If
                        // it is missing or not exported, no broadcast is sent.
                        ResolveInfo resolveInfo =
                                pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        //只打开其他应用也能打开的页面,不带本应用的URI授权
                        if (resolveInfo == null || !resolveInfo.activityInfo.exported
                                || (intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) != 0) {
                            sendNoContent(socket);
                            return;
                        }
                        String packageName = resolveInfo.activityInfo.packageName;
                        if (packageName == null) {
                            sendNoContent(socket);
                            return;
                        }
                        // Brands, models and vendor keys are comma-separated config strings
                        // compared in lower case; brands and vendor keys are paired by position.
                        String lkmeDebugKey = LinkConfig.getInstance(context).getDebugBrands().toLowerCase();
                        String lkmeDebugNumber = LinkConfig.getInstance(context).getDebugModels().toLowerCase();
                        String lkmeVendorKey = LinkConfig.getInstance(context).getVendorKeys().toLowerCase();

                        String[] keyArray = TextUtils.split(lkmeDebugKey, ",");
                        String[] numberArray = TextUtils.split(lkmeDebugNumber, ",");
                        String[] vendorKeyArray = TextUtils.split(lkmeVendorKey, ",");

                        String debugBroadCodeParam = "0";
                        boolean lkMeKe = false;
                        boolean lkMeNumber = false;
                        // The first brand equal to the device brand sets the flag and takes the
                        // vendor key at the same index as the broadcast argument. For example,
                        // brands "a,b" and keys "0,1" on a brand-b device give "1". A matched
                        // brand with no key at its index leaves "0".
                        for (int i = 0; i < keyArray.length; i++) {
                            if (TextUtils.equals(keyArray[i],
                                    android.os.Build.BRAND.toLowerCase())) {
                                lkMeKe = true;
                                //看看vendor_key是否存在
                                if (i < vendorKeyArray.length) {
                                    debugBroadCodeParam = vendorKeyArray[i];
                                }
                                break;
                            }
                        }
                        for (String aNumberArray : numberArray) {
                            if (TextUtils.equals(aNumberArray,
                                    android.os.Build.MODEL.toLowerCase())) {
                                lkMeNumber = true;
                                break;
                            }
                        }
                        //品牌或型号匹配时只允许打开本应用
                        if (lkMeKe || lkMeNumber) {
                            // On a listed brand or model, the resolved activity must belong to
                            // this app.
                            if (!TextUtils.equals(packageName, context.getPackageName())) {
                                sendNoContent(socket);
                                return;
                            }
                        }
                        //get appKey
                        String appKey = "";
                        // A target in another package needs a 32-character app key from the
                        // application singleton. For this app's own package the key stays empty,
                        // and hs_from is appended with no value.
                        if (!TextUtils.equals(packageName, context.getPackageName())) {
                            if (LinkedMeApp.getInstance() != null) {
                                appKey = LinkedMeApp.getInstance().getAppKey();
                            }
                            if (TextUtils.isEmpty(appKey) || appKey.length() != 32) {
                                sendNoContent(socket);
                                return;
                            }
                        }

                        String intentStrNew = intentStr + "&hs_from=" + appKey;
                        // Re-parsed so the intent carries hs_from; a parse failure here still ends
                        // in 204 through the catch.
                        intent = Intent.parseUri(intentStrNew, Intent.URI_INTENT_SCHEME);
                        // The final URI is stored in config only when the vendor key chosen above
                        // is "1".
                        if (LinkConfig.getInstance(context) != null && debugBroadCodeParam.equals("1")) {
                            LinkConfig.getInstance(context).saveSchemeUri(intentStrNew);
                        }
                        //发送一个广播
                        if (intent != null) {
                            // The intent is not started here. Its URI string and the vendor key go
                            // out in a broadcast with code 40201 for a receiver to act on, and
                            // only then is 200 returned.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("cc.linkedme.linkpage.MAIN_ACTION");
                            //发送一个广播
                            broadcastIntent.putExtra("code", 40201);
                            broadcastIntent.putExtra("broad_arg1", debugBroadCodeParam);
                            broadcastIntent.putExtra("broad_arg2", intentStrNew);
                            BroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent);
                            sendOk(socket);
                            return;
                        } else {
                            sendNoContent(socket);
                            return;
                        }
                    } else {
                        sendNoContent(socket);
                        return;
                    }
                } else {
                    sendNoContent(socket);
                }
            } else {
                sendNoContent(socket);
            }
        } catch (Exception exception) {
            // Any exception during parsing or checking still answers the client with 204 before it
            // is logged.
            sendNoContent(socket);
            Logger.logException(exception);
        }
    }
}
