/*
 * Drives a screen's location request through LocationHelper under Robolectric. Each callback is
 * recorded in order in events, and each delivered fix goes into found, so tests can check both the
 * callback sequence and which location object came back. setUp builds a fresh screen and helper
 * from LocationRig. Each test sets permission and device location on LocationRig before calling
 * request. tearDown destroys the helper and clears the device location so the next test starts
 * without one.
 */
package com.dormevio.zhiyue.android.location;

import static com.dormevio.zhiyue.android.location.LocationRig.CHAOYANG;
import static com.dormevio.zhiyue.android.location.LocationRig.HUANGPU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.LocationHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Top H1: a screen's location request (view.activity.LocationHelper) with its start, found and
 * failed callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLocationJobTest {

    Activity activity;
    LocationHelper helper;
    /**
     * Callback names in arrival order; assertions compare the whole list, so an extra or reordered
     * callback fails the test.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Only onLocationFound adds here, so index 0 is the first fix delivered, index 1 the second,
     * and so on.
     */
    final List<AMapLocation> found = new ArrayList<>();

    final LocationHelper.LocationCallback callback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationStart() {
            events.add("start");
        }

        @Override
        public void onLocationFailed() {
            events.add("failed");
        }

        @Override
        public void onLocationFound(AMapLocation location) {
            events.add("found");
            found.add(location);
        }
    };

    @Before
    public void setUp() {
        activity = LocationRig.screen();
        helper = new LocationHelper(activity);
    }

    @After
    public void tearDown() {
        helper.onDestroy();
        LocationRig.noDeviceLocation();
    }

    /**
     * requestLocation alone does not deliver results; idling through LocationRig runs the posted
     * callbacks before the assertions read events.
     */
    void request() {
        helper.requestLocation(callback);
        LocationRig.idle();
    }

    @Test
    public void requestFindsTheDeviceLocationAndKeepsIt() {
        LocationRig.grantLocation();
        LocationRig.device(CHAOYANG, "北京市");

        request();

        assertEquals(List.of("start", "found"), events);
        assertEquals(CHAOYANG[0], found.get(0).getLatitude(), 1e-9);
        assertEquals(CHAOYANG[1], found.get(0).getLongitude(), 1e-9);
        // The helper and the app-wide model both hold the very object that was delivered, checked
        // by identity rather than by value.
        assertSame(found.get(0), helper.getLocation());
        assertSame(found.get(0), ZhiyueApplication.getInstance().getZhiyueModel().getLocation());
    }

    @Test
    public void aFreshFixIsServedFromTheCacheUntilTheHelperIsRebuilt() {
        LocationRig.grantLocation();
        LocationRig.device(CHAOYANG, "北京市");
        request();
        // The device moves after the first fix, yet the second request returns the same object, so
        // the helper answers from what it kept rather than from the device.
        LocationRig.device(HUANGPU, "上海市");

        request();

        assertEquals(List.of("start", "found", "start", "found"), events);
        assertSame(found.get(0), found.get(1));

        // Destroying the helper and clearing the model's location together make the next request
        // reach the device, so found.get(2) carries the moved position.
        helper.onDestroy();
        ZhiyueApplication.getInstance().getZhiyueModel().setLocation(null);
        request();

        assertEquals(HUANGPU[0], found.get(2).getLatitude(), 1e-9);
    }

    @Test
    public void aDeviceWithoutALocationFailsAndKeepsNone() {
        // Permission is granted but no device location is set, so the request ends in
        // onLocationFailed and nothing is kept.
        LocationRig.grantLocation();

        request();

        assertEquals(List.of("start", "failed"), events);
        assertNull(helper.getLocation());
    }

    @Test
    public void withoutThePermissionOnlyTheStartIsTold() {
        // A location exists but permission is never granted: only onLocationStart fires, with
        // neither found nor failed after it.
        LocationRig.device(CHAOYANG, "北京市");

        request();

        assertEquals(List.of("start"), events);
        assertNull(helper.getLocation());
    }
}
