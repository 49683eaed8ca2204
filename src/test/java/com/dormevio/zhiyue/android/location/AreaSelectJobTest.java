/*
 * Tests the area picker for a city under Robolectric. Each test starts
 * SquareLocationSelectActivity from a plain screen with a position and a source, waits for the
 * list to load from the test backend, and then reads its rows. A tapped area is posted on EventBus
 * as a CityChangeEvent, which this class collects in events; the last row opens the city-app list.
 * Without a selected app, the city comes from the location stored in the model, and a point at sea
 * gives no list.
 */
package com.dormevio.zhiyue.android.location;

import static com.dormevio.zhiyue.android.location.LocationRig.HUANGPU;
import static com.dormevio.zhiyue.android.location.LocationRig.SEA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ref.CityChangeEvent;
import com.dormevio.zhiyue.android.view.activity.SquareLocationSelectActivity;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectAppListActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Top H2: choosing my area in the city's list (SquareLocationSelectActivity); its footer opens the
 * city-app list.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectJobTest {

    BackendServer backend;
    /**
     * Plain activity that starts the picker; its next started intent builds the picker.
     */
    Activity caller;
    /**
     * Filled by onEvent while this instance is registered, from setUp to tearDown.
     */
    final List<CityChangeEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        caller = LocationRig.screen();
        // The default bus is a process-wide instance, so tearDown unregisters to keep later posts
        // away from this finished test object.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /**
     * greenrobot's EventBus calls onEvent for each posted CityChangeEvent.
     */
    public void onEvent(CityChangeEvent event) {
        events.add(event);
    }

    SquareLocationSelectActivity open(int position, int source) {
        // position and source go through start and come back unchanged in the posted event; the
        // first test checks both.
        SquareLocationSelectActivity.start(caller, position, source);
        SquareLocationSelectActivity screen = LocationRig.open(SquareLocationSelectActivity.class, LocationRig.nextStarted(caller));
        return screen;
    }

    static RecyclerView list(SquareLocationSelectActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_assm);
        // A RecyclerView binds view holders only during layout, and
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. So the
        // list is measured and laid out at 480 by 2000 pixels before each lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    static View row(SquareLocationSelectActivity screen, int position) {
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_tc_city)).getText().toString();
    }

    @Test
    public void choosingAnAreaOfTheSelectedCityPostsItToTheAskingScreen() {
        ZhiyueApplication.getInstance().getUserPreferences().setSelectedAppId("1001");
        SquareLocationSelectActivity screen = open(1, 2);
        // The adapter is set only after the backend answers, so the wait checks for it and for
        // four rows: three areas and the footer.
        LocationRig.await(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 4);

        assertEquals("东城区", text(row(screen, 0)));
        // Position 1 was passed to start, so its row is shown selected.
        assertTrue(row(screen, 1).isSelected());
        assertEquals("海淀区", text(row(screen, 2)));
        assertEquals("北京 > ", text(row(screen, 3)));

        // One tap posts one event that carries the tapped position 2, the area with its id and the
        // source 2, and then the picker finishes.
        row(screen, 2).performClick();

        assertEquals(1, events.size());
        assertEquals(2, events.get(0).position);
        assertEquals("海淀区", events.get(0).city.getName());
        assertEquals(110108, events.get(0).city.getAreaId());
        assertEquals(2, events.get(0).source);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theFooterOpensTheCityAppsWithTheSelectedOneAndTheBackButtonCloses() {
        ZhiyueApplication.getInstance().getUserPreferences().setSelectedAppId("1001");
        // Position -1 and source 0; a tap on the footer must post nothing.
        SquareLocationSelectActivity screen = open(-1, 0);
        LocationRig.await(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 4);

        row(screen, 3).performClick();

        Intent apps = LocationRig.nextStarted(screen);
        assertEquals(SelectAppListActivity.class.getName(), apps.getComponent().getClassName());
        // The city-app list receives the selected app's id.
        assertEquals("1001", SelectAppListActivity.parseCurrentAppId(apps));
        assertTrue(events.isEmpty());

        screen.findViewById(R.id.iv_amw_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutASelectedAppTheCityAtTheLocationIsListedAndNoneAtSea() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(HUANGPU[0]);
        location.setLongitude(HUANGPU[1]);
        // With no selected app, the model's location decides the city: a point in Huangpu lists
        // Shanghai's areas.
        ZhiyueApplication.getInstance().getZhiyueModel().setLocation(location);
        SquareLocationSelectActivity shanghai = open(-1, 0);
        LocationRig.await(() -> list(shanghai).getAdapter() != null);

        // Three rows: two areas and the footer.
        assertEquals(3, list(shanghai).getAdapter().getItemCount());
        assertEquals("浦东新区", text(row(shanghai, 1)));
        assertEquals("上海 > ", text(row(shanghai, 2)));

        location.setLatitude(SEA[0]);
        location.setLongitude(SEA[1]);
        SquareLocationSelectActivity sea = open(-1, 0);
        // Nothing on screen signals the finished request, so settle() sleeps and idles instead of
        // waiting on a condition.
        LocationRig.settle();

        // No city at the sea point, so the list never gets an adapter.
        assertNull(list(sea).getAdapter());
    }
}
