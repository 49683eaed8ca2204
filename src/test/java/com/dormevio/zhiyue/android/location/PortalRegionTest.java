/*
 * Tests how the splash finds its portal region. RegionLocateTask locates the device and hands one
 * result per locate() call to regions, and PortalRegionListActivity lists the regions, checks the
 * current one and starts the splash of a tapped one. Between calls the tests switch the device
 * location, the permission and the backend to get a matched region, a blank one or none.
 */
package com.dormevio.zhiyue.android.location;

import static com.dormevio.zhiyue.android.location.LocationRig.HUANGPU;
import static com.dormevio.zhiyue.android.location.LocationRig.SEA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.view.activity.intent.SquareSplashIntents;
import com.dormevio.zhiyue.android.view.activity.region.PortalRegionListActivity;
import com.dormevio.zhiyue.android.view.coupon.RegionLocateTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The portal's regions that the splash routes by: the region of the device's location
 * (RegionLocateTask), and the list of the regions (PortalRegionListActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PortalRegionTest {

    BackendServer backend;
    Activity activity;
    /**
     * Results in call order; null where no region came back.
     */
    final List<PortalRegion> regions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        activity = LocationRig.screen();
    }

    @After
    public void tearDown() {
        LocationRig.noDeviceLocation();
        backend.stop();
    }

    void locate() {
        new RegionLocateTask(activity, regions::add).locate();
        // The main looper is idled after each call so that results queued on it are delivered
        // before the test goes on.
        LocationRig.idle();
    }

    @Test
    public void theRegionIsTheCityThatReachesTheDeviceAndBlankElsewhere() {
        LocationRig.grantLocation();
        LocationRig.device(HUANGPU, "上海市");
        locate();
        LocationRig.device(SEA, "");
        // The model's location is cleared so that the second call locates again at the sea point
        // instead of reusing the Shanghai fix.
        ZhiyueApplication.getInstance().getZhiyueModel().setLocation(null);
        locate();

        assertEquals("1002", regions.get(0).getAppId());
        assertEquals("上海", regions.get(0).getName());
        // The sea point reaches no city, so that region comes back without an app id.
        assertNull(regions.get(1).getAppId());
    }

    @Test
    public void withoutThePermissionTheRegionIsBlankAndWithoutTheServerThereIsNone() {
        LocationRig.device(HUANGPU, "上海市");
        // Without the permission grant the region is blank; once the backend stops, the callback
        // receives null.
        locate();
        backend.stop();
        locate();

        assertEquals(2, regions.size());
        assertNull(regions.get(0).getAppId());
        assertNull(regions.get(1));
    }

    @Test
    public void theRegionListChecksTheCurrentRegionAndOpensTheSplashOfTheTappedOne() {
        // 1003 is passed as the current region, and the list checks its position, 2.
        PortalRegionListActivity.start(activity, "1003");
        PortalRegionListActivity screen = LocationRig.open(PortalRegionListActivity.class, LocationRig.nextStarted(activity));
        ListView list = (ListView) screen.findViewById(R.id.lv_portal_regions);

        assertEquals(6, list.getCount());
        assertEquals("北京", list.getItemAtPosition(0));
        assertEquals(2, list.getCheckedItemPosition());

        // Tapping position 4 starts the splash for that region's app id and finishes the list.
        list.performItemClick(null, 4, 4);

        Intent splash = LocationRig.nextStarted(screen);
        assertEquals("1005", SquareSplashIntents.getAppId(splash));
        assertTrue(screen.isFinishing());
    }
}
