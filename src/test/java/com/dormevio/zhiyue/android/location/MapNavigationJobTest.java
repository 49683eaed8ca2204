/*
 * Checks how MapNavigator.navigate chooses where to send the user, for one set of start and end
 * coordinates and a place name. When no map app is installed it starts InternalBrowser with a
 * route title and a web route URL built from both coordinate pairs. When either start coordinate
 * is zero it starts nothing and shows a toast. When the package com.autonavi.minimap is installed
 * it sends a view URI to that package.
 */
package com.dormevio.zhiyue.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.intent.MapNavigator;
import com.dormevio.zhiyue.android.view.activity.intent.WebIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Top H3: navigating to a place. Without the Amap app (as on this host) the route opens as a web
 * page from the user's position; without a position it is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MapNavigationJobTest {

    @Test
    public void routesFromTheUsersPositionToEachPlaceInTheBrowser() {
        Activity activity = LocationRig.screen();

        // The arguments run start latitude, start longitude, place name, then target latitude and
        // longitude. The URL puts each pair in "from" and "to" as lat,lng followed by a label in
        // parentheses, and the start always gets the fixed label.
        MapNavigator.navigate(activity, 39.9215, 116.4435, "天安门", 39.908823, 116.39747);

        Intent first = LocationRig.nextStarted(activity);
        assertEquals(InternalBrowser.class.getName(), first.getComponent().getClassName());
        assertEquals("路线规划", WebIntents.getTitle(first));
        assertEquals("http://mo.amap.com/?from=39.9215,116.4435(我的位置)&to=39.908823,116.39747(天安门)&type=0&opt=1&dev=0",
                WebIntents.getUrl(first));
        // The same activity is reused. nextStarted takes intents one at a time, so this second
        // route must be read before any other start.
        MapNavigator.navigate(activity, 39.9215, 116.4435, "上海博物馆", 31.228, 121.4755);
        assertEquals("http://mo.amap.com/?from=39.9215,116.4435(我的位置)&to=31.228,121.4755(上海博物馆)&type=0&opt=1&dev=0",
                WebIntents.getUrl(LocationRig.nextStarted(activity)));
    }

    @Test
    public void withoutAPositionNothingOpensAndTheUserIsTold() {
        Activity activity = LocationRig.screen();

        // A zero latitude alone, and then a zero longitude alone, each count as having no
        // position. That is why the count below is two toasts.
        MapNavigator.navigate(activity, 0, 116.4435, "天安门", 39.908823, 116.39747);
        MapNavigator.navigate(activity, 39.9215, 0, "天安门", 39.908823, 116.39747);

        assertNull(LocationRig.nextStarted(activity));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("无法获取您的位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheAmapAppInstalledTheRouteOpensInIt() {
        Activity activity = LocationRig.screen();
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Once this package is listed by the package manager, navigate targets the app instead of
        // the browser. Its URI carries only the destination and the place name, not the start.
        shadowOf(activity.getPackageManager()).installPackage(amap);

        MapNavigator.navigate(activity, 39.9215, 116.4435, "天安门", 39.908823, 116.39747);

        Intent started = LocationRig.nextStarted(activity);
        assertEquals("com.autonavi.minimap", started.getPackage());
        assertEquals("androidamap://viewMap?poiname=天安门&lat=39.908823&lon=116.39747&dev=0", started.getDataString());
    }
}
