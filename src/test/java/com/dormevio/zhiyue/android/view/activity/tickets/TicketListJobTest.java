/*
 * Seeds a test backend with two coupon tabs, one on-sale ticket in each from the same merchant,
 * and a signed-in user, then drives the coupon list screen under Robolectric. The test reads
 * ticket names from the adapter's rows after the header row. It then taps the header's second tab
 * and checks that the list narrows to that tab's ticket. The backend is started before each test
 * and stopped after it.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Json;
import com.dormevio.backend.Users;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub job C1: the coupons near the user, all of them at first, then those of the tab tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketListJobTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        Users.User merchant = backend.getData().users.create("shop", "13900000009", "secret");
        TicketScreens.tickets(backend).tabs.add(Json.obj("tabId", 1, "name", "美食"));
        TicketScreens.tickets(backend).tabs.add(Json.obj("tabId", 2, "name", "休闲"));
        // Setting tabId on the returned ticket files it under a tab seeded above: the first ticket
        // goes to tab 1 and the second to tab 2.
        TicketScreens.onSale(backend, merchant, "火锅八折", 10f).tabId = 1;
        TicketScreens.onSale(backend, merchant, "电影票", 20f).tabId = 2;
        TicketScreens.signIn(backend, "ann", "13900000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Starts at 1 because row 0 is the header that holds the tab views, and rowCount already
        // leaves out the footer, so two tickets give rows 1 and 2.
        for (int i = 1; i < TicketScreens.rowCount(list); i++) {
            names.add(TicketScreens.text(TicketScreens.row(list, i), R.id.tl_tv_juan_name));
        }
        return names;
    }

    @Test
    public void browsesTheCouponsNearMeByTab() {
        TicketListActivity screen = TicketScreens.open(TicketListActivity.class,
                new Intent().putExtra("title", "优惠券").putExtra("type", 1));
        ListView list = TicketScreens.list(screen, R.id.tickey_list);
        assertEquals("[火锅八折, 电影票]", names(list).toString());

        ViewGroup tabs = (ViewGroup) TicketScreens.row(list, 0).findViewById(R.id.tl_ll_juan_tag_container);
        assertEquals(2, tabs.getChildCount());
        // Child 1 is the second tab (tabId 2), and tap waits for the backend's answer, so the list
        // read below is the reloaded one.
        TicketScreens.tap(tabs.getChildAt(1));
        assertEquals("[电影票]", names(list).toString());
    }
}
