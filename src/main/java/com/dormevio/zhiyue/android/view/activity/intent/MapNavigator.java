/*
 * Sends the user toward a destination. When the map app with package com.autonavi.minimap is
 * installed, it opens that app's map at the destination point. Otherwise, or if launching it
 * throws, it builds a web route URL from the current position and hands it to WebIntents.openWeb.
 * The web route is skipped with a toast when the current position is unknown. The installed-app
 * check, intent building and URL formatting are private steps chained from navigate.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.ToastUtils;

public class MapNavigator {

    public static void navigate(Context context, double srcLatitude, double srcLongitude,
                                String endName, double endLatitude, double endLongitude) {
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            // Any exception while building or starting the app intent drops into the catch and
            // falls through to the web route instead of returning.
            try {
                Intent intent = buildAmapIntent(endName, endLatitude, endLongitude);
                if (intent != null) {
                    context.startActivity(intent);
                }
                return;
            } catch (Exception e) {
            }
        }
        routeWithWebFallback(context, srcLatitude, srcLongitude, endName, endLatitude,
                endLongitude);
    }

    public static void routeWithWebFallback(Context context, double srcLatitude,
                                            double srcLongitude, String endName, double endLatitude, double endLongitude) {
        // A latitude or longitude of exactly 0 counts as an unknown position, so the user gets a
        // toast instead of a route. For example, (0.0, 121.5) is turned away here.
        if (!isValidLocation(srcLatitude, srcLongitude)) {
            ToastUtils.showToastRes(context, R.string.sp_map_path_my_position_lost);
        } else {
            openWebRoute(context, srcLatitude, srcLongitude, endName, endLatitude, endLongitude);
        }
    }

    private static boolean isValidLocation(double lat, double lon) {
        return lat != 0 && lon != 0;
    }

    // Asks the package manager whether the package is installed
    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Intent buildAmapIntent(String endName, double endLatitude, double endLongitude) {
        StringBuilder sb = new StringBuilder();
        sb.append("androidamap://viewMap?poiname=");
        sb.append(endName);
        sb.append("&lat=");
        sb.append(Double.toString(endLatitude));
        sb.append("&lon=");
        sb.append(Double.toString(endLongitude));
        sb.append("&dev=0");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        // Setting the package makes the view intent go only to that app, rather than to any
        // handler of the scheme.
        intent.setPackage("com.autonavi.minimap");
        return intent;
    }

    private static void openWebRoute(Context context, double srcLatitude, double srcLongitude,
                                     String endName, double endLatitude, double endLongitude) {
        // Positional placeholders 1 to 6 take the start coordinates, the localized "my position"
        // label, the end coordinates and the end name. The page then opens under the localized
        // route-planning title.
        String url = String
                .format("http://mo.amap.com/?from=%1$s,%2$s(%3$s)&to=%4$s,%5$s(%6$s)&type=0&opt=1&dev=0",
                        Double.toString(srcLatitude), Double.toString(srcLongitude),
                        context.getString(R.string.sp_map_my_position), Double.toString(endLatitude),
                        Double.toString(endLongitude), endName);
        WebIntents.openWeb(context, context.getString(R.string.sp_map_path_plan), url);
    }

}
