/*
 * Tests locating through LocationHelper with its city lookup, and the trace that LbsTrace sends,
 * against a test backend and the location client's test device location. The area found is read
 * back through the startup request: setUp routes app/startup to record its geoAreaId, and
 * geoAreaId() runs a startup and returns what was recorded. Each locate() uses a new helper whose
 * callback collects fixes, and a failed fix arrives as null. Tests poll with LocationRig.await,
 * because the fix and the lookup answer later on the main looper.
 */
package com.dormevio.zhiyue.android.location;

import static com.dormevio.zhiyue.android.location.LocationRig.CHAOYANG;
import static com.dormevio.zhiyue.android.location.LocationRig.HUANGPU;
import static com.dormevio.zhiyue.android.location.LocationRig.SEA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Json;
import com.dormevio.backend.areas.LocationArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import com.dormevio.zhiyue.android.view.coupon.LbsTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Core 39: getting the location and the current city's area (utils.LocationHelper with the city
 * lookup), and tracing it (LbsTrace).
 */
@RunWith(RobolectricTestRunner.class)
public class CityLocationJobTest {

    BackendServer backend;
    ZhiyueModel model;
    Activity activity;
    /**
     * Fixes in arrival order; the callback adds every result, null included.
     */
    final List<AMapLocation> fixes = new ArrayList<>();
    /**
     * Last geoAreaId seen by the startup route; it stays null until a startup runs.
     */
    String startupGeoAreaId;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        activity = LocationRig.screen();
        // The route answers auth 0 and records the area id that the client sent.
        backend.with(router -> router.on("app/startup", request -> {
            startupGeoAreaId = request.param("geoAreaId");
            return Json.obj("auth", 0);
        }));
    }

    @After
    public void tearDown() {
        // setDeviceLocation is static, so the device location is cleared to keep it from carrying
        // into the next test.
        LocationRig.noDeviceLocation();
        backend.stop();
    }

    /** A located request with the city lookup, from a new helper (a new screen) and no cached fix. */
    void locate() {
        model.setLocation(null);
        LocationHelper helper = new LocationHelper(activity);
        helper.setCallback(fixes::add);
        helper.startLocationWithCityLookup(true);
    }

    /** The area id that the next startup sends. */
    String geoAreaId() {
        try {
            // Blank arguments, because only the recorded geoAreaId matters. A failed startup fails
            // the test.
            model.appStartup("", false, "", "", "");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return startupGeoAreaId;
    }

    /** Waits for the city lookup's answer to set the area. */
    void awaitArea(String areaId) {
        // Each poll runs a fresh startup, because the area changes only when the asynchronous
        // lookup answers.
        LocationRig.await(() -> areaId.equals(geoAreaId()));
    }

    @Test
    public void locatingLooksUpTheCitysAreaThatTheStartupSends() throws Exception {
        LocationRig.grantLocation();
        LocationRig.device(CHAOYANG, "北京市");

        locate();
        LocationRig.await(() -> !fixes.isEmpty());
        // The fix comes through the callback first, and the looked-up area comes after it: the
        // Chaoyang point gives 110105.
        awaitArea("110105");

        // The fix is stored in the model as well.
        assertEquals(CHAOYANG[0], model.getLocation().getLatitude(), 1e-9);

        LocationRig.device(HUANGPU, "上海市");
        locate();
        LocationRig.await(() -> fixes.size() == 2);
        // A second fix in Shanghai replaces the area with 310101 instead of keeping the first one.
        awaitArea("310101");
    }

    @Test
    public void aPlaceWithNoCityOrAFailedFixKeepsTheLastArea() throws Exception {
        LocationRig.grantLocation();
        LocationRig.device(CHAOYANG, "北京市");
        locate();
        LocationRig.await(() -> !fixes.isEmpty());
        awaitArea("110105");

        LocationRig.device(SEA, "");
        locate();
        // The sea point with no city name still yields a fix (the second), while the failed fix
        // reaches the callback as null (the third).
        LocationRig.await(() -> fixes.size() == 2);
        LocationRig.noDeviceLocation();
        locate();
        LocationRig.await(() -> fixes.size() == 3);
        // the two lookups (the sea's point, and 0,0 of the failed fix) answer no area
        LocationRig.settle();

        assertNull(fixes.get(2));
        assertNull(model.getLocation());
        // Neither lookup replaced the area set by the Beijing fix.
        assertEquals("110105", geoAreaId());
    }

    @Test
    public void theCityNameFindsTheAreaOfAPointOutsideTheCitysReach() throws Exception {
        LocationRig.grantLocation();
        LocationRig.device(SEA, "上海市");

        locate();
        // The point itself is out of any city's reach, so the city name that the device reports
        // finds the area.
        awaitArea("310115");
    }

    @Test
    public void theTraceSendsThePointTheProvidersAndThePermission() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(CHAOYANG[0]);
        location.setLongitude(CHAOYANG[1]);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The first trace runs with both providers off and no permission, and the second runs with
        // the permission granted and the network provider on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        new LbsTrace(location, activity, "splash").execute();
        LocationRig.grantLocation();
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        new LbsTrace(location, activity, "article").execute();

        List<Map<String, String>> traces = backend.getData().state(LocationArea.LocationState.class).traces;
        // loc is longitude,latitude, the reverse of CHAOYANG's order. open goes from 0 to 1 once a
        // provider is on, allow goes from 2 to 3 once the permission is granted, and type is the
        // tag passed to each trace.
        assertEquals(Map.of("loc", "116.4435,39.9215", "open", "0", "allow", "2", "type", "splash"), traces.get(0));
        assertEquals(Map.of("loc", "116.4435,39.9215", "open", "1", "allow", "3", "type", "article"), traces.get(1));
    }
}
