/*
 * Launches the QR scanner activity, asking for the camera permission first when the app targets
 * API 23 or higher. It also classifies scanned text into a UrlType with an extracted value.
 * Permission requests go through XXPermissions with CameraPermissionCallback or
 * CameraPermissionResultCallback; on grant, these call back into startQrScan or start the prepared
 * intent. parseUrl first separates http(s) links from other text with detectUrlType. It then
 * narrows links into article or app links, and plain text into coupon, order, service-order or
 * user-ticket codes.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.qrscan.QrScanActivity;
import com.hjq.permissions.XXPermissions;

public class QrScanLauncher {
    public static void launchQrScanner(Context context, String urlBase, String title) {
        // Below target API 23 the camera permission is granted at install, so the scanner starts
        // directly. Otherwise the context is cast to Activity for the permission request, so a
        // non-Activity context fails here.
        if (context.getApplicationInfo().targetSdkVersion < 23) {
            startQrScan(context, urlBase, title, null);
        } else {
            XXPermissions.with((Activity) context).permission("android.permission.CAMERA").request(new CameraPermissionCallback(context, urlBase, title));
        }
    }

    public static void startQrScan(Context context, String urlBase, String title, String fromSource) {
        Intent qrScanIntent = new Intent(context, QrScanActivity.class);
        // Blank values are left out rather than stored as empty extras, so the matching getters
        // return null for them.
        if (StringUtils.isNotBlank(urlBase)) {
            qrScanIntent.putExtra("KEY_URL_BASE", urlBase);
        }
        if (StringUtils.isNotBlank(title)) {
            qrScanIntent.putExtra("KEY_TITLE", title);
        }
        if (StringUtils.isNotBlank(fromSource)) {
            qrScanIntent.putExtra("key_from", fromSource);
        }
        context.startActivity(qrScanIntent);
    }

    public static void startQrScanForResult(Activity activity, String urlBase, String title, String fromSource, int requestCode) {
        Intent qrScanIntent = new Intent(activity, QrScanActivity.class);
        if (StringUtils.isNotBlank(urlBase)) {
            qrScanIntent.putExtra("KEY_URL_BASE", urlBase);
        }
        if (StringUtils.isNotBlank(title)) {
            qrScanIntent.putExtra("KEY_TITLE", title);
        }
        if (StringUtils.isNotBlank(fromSource)) {
            qrScanIntent.putExtra("key_from", fromSource);
        }
        // The extras are set before the permission check so that the callback can start this same
        // intent once the camera is granted.
        if (activity.getApplicationInfo().targetSdkVersion < 23) {
            activity.startActivityForResult(qrScanIntent, requestCode);
        } else {
            XXPermissions.with(activity).permission("android.permission.CAMERA").request(new CameraPermissionResultCallback(activity, qrScanIntent, requestCode));
        }
    }

    public static String getQrTitle(Intent intent) {
        return intent.getStringExtra("KEY_TITLE");
    }

    public static String getQrFromSource(Intent intent) {
        return intent.getStringExtra("key_from");
    }

    public static String getQrUrlBase(Intent intent) {
        return intent.getStringExtra("KEY_URL_BASE");
    }

    public static UrlParseResult parseUrl(String content, boolean sdkUrlForScan) {
        UrlParseResult result = new UrlParseResult();
        result.urlValue = content;
        result.urlType = detectUrlType(content);
        if (result.urlType == UrlType.NORMAL_URL) {
            // Article links carry the article id in the second path segment after "/weizhan/article/"
            int beginOfArticleID = content.indexOf("/weizhan/article/");
            if (beginOfArticleID != -1) {
                int ifBegin = ("/weizhan/article/".length() + beginOfArticleID);
                if (ifBegin < content.length()) {
                    int ifEnd = content.indexOf('/', ifBegin);
                    if (ifEnd > ifBegin) {
                        int iBegin = ifEnd + 1;
                        int iEnd = content.indexOf('/', iBegin);
                        if (iEnd > iBegin) {
                            result.urlType = UrlType.ARTICLE;
                            result.urlValue = content.substring(iBegin, iEnd);
                        }
                    }
                }
            } else if (sdkUrlForScan) {
                // App links end with a numeric app id after "/a/" or "/preview/"
                int lengthWith = "/a/".length();
                int beginOfWith = content.indexOf("/a/");
                if (beginOfWith == -1) {
                    lengthWith = "/preview/".length();
                    beginOfWith = content.indexOf("/preview/");
                }
                if (beginOfWith != -1 && beginOfWith + lengthWith - 1 == content.lastIndexOf(47)) {
                    String appid = content.substring(lengthWith + beginOfWith);
                    try {
                        // Only text that Long.parseLong accepts is taken as an app id. Otherwise
                        // the result stays NORMAL_URL with the full content.
                        Long.parseLong(appid);
                        result.urlValue = appid;
                        result.urlType = UrlType.APP;
                    } catch (Exception e) {
                    }
                }
            }
        } else if (result.urlType == UrlType.NOT_URL) {
            if (content.startsWith("coupon://")) {
                result.urlValue = content.substring("coupon://".length());
                result.urlType = UrlType.COUPON;
            } else if (content.startsWith("order://")) {
                result.urlValue = content.substring("order://".length());
                result.urlType = UrlType.ORDER;
            } else if (content.startsWith("service_order://")) {
                result.urlType = UrlType.ORDER_SERVICE;
                result.urlValue = content;
            } else if (content.startsWith("userticket://")) {
                result.urlType = UrlType.USER_TICKET;
                result.urlValue = content.substring("userticket://".length());
            }
        }
        return result;
    }

    public static UrlType detectUrlType(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return UrlType.NORMAL_URL;
        }
        return UrlType.NOT_URL;
    }

    public static class UrlParseResult {
        /**
         * These fields are package-private so that parseUrl can fill them directly; the getters
         * are the public way to read them.
         */
        UrlType urlType;
        String urlValue;

        public UrlType getUrlType() {
            return this.urlType;
        }

        public String getUrlValue() {
            return this.urlValue;
        }
    }

    public enum UrlType {
        NORMAL_URL,
        NOT_URL,
        APP,
        ARTICLE,
        COUPON,
        ORDER,
        ORDER_SERVICE,
        USER_TICKET
    }
}
