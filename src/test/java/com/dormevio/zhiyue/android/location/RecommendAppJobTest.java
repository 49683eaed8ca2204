/*
 * Tests AutomateHelper's recommendation of a city app from the device location. Each recommend()
 * call reports through callback, either into matched with the backend's result or into failed with
 * a message. A device in Shanghai gets that city's app recommended; no permission, no device
 * location or a point at sea each give a successful result with nothing in it, and a stopped
 * backend fails.
 */
package com.dormevio.zhiyue.android.location;

import static com.dormevio.zhiyue.android.location.LocationRig.HUANGPU;
import static com.dormevio.zhiyue.android.location.LocationRig.SEA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.view.activity.selectapp.AutomateHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sub F2: recommending the city app from the location (AutomateHelper, which the splash asks).
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppJobTest {

    BackendServer backend;
    Activity activity;
    /**
     * Successful results in call order.
     */
    final List<MatchAppResult> matched = new ArrayList<>();
    /**
     * Failure messages in call order.
     */
    final List<String> failed = new ArrayList<>();

    final AutomateHelper.AutomateCallback callback = new AutomateHelper.AutomateCallback() {
        @Override
        public void onSuccess(MatchAppResult result) {
            matched.add(result);
        }

        @Override
        public void onFailed(String msg) {
            failed.add(msg);
        }
    };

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

    void recommend() {
        new AutomateHelper(activity, callback).requestRecommendApp();
        // The main looper is idled so that the callback has run before the test asserts.
        LocationRig.idle();
    }

    @Test
    public void recommendsTheAppOfTheCityThatTheDeviceIsIn() {
        LocationRig.grantLocation();
        LocationRig.device(HUANGPU, "上海市");

        recommend();

        assertEquals(1, matched.size());
        assertEquals(0, matched.get(0).getResult());
        // The recommended app carries both its id and its city name.
        assertEquals("1002", matched.get(0).getData().getRecommendApp().getAppId());
        assertEquals("上海", matched.get(0).getData().getRecommendApp().getCityName());
    }

    @Test
    public void withoutAPositionInACityThereIsNothingToRecommend() {
        // Three calls: first without the permission, then with it but no device location, then at
        // the sea point with no city.
        recommend();
        LocationRig.grantLocation();
        recommend();
        LocationRig.device(SEA, "");
        recommend();

        assertEquals(3, matched.size());
        for (MatchAppResult result : matched) {
            assertEquals(0, result.getResult());
            assertNull(result.getData().getRecommendApp());
            assertNull(result.getData().getSelectApp());
        }
        // None of the three counts as a failure; each is a result 0 with neither app.
        assertTrue(failed.isEmpty());
    }

    @Test
    public void anUnreachableServerFailsTheRecommendation() {
        backend.stop();

        recommend();

        assertTrue(matched.isEmpty());
        // An unreachable server reports one failure, and its message is an empty string.
        assertEquals(List.of(""), failed);
    }
}
