/*
 * Exercises the service-point catalogue screen against a test backend seeded with two categories
 * and four items, three under "food" and one under "fix". pageSize is set to 2 so that paging
 * appears with few items. The test opens the "food" category and likes its first row. It then
 * switches tabs, opens the single row shown and checks the status text.
 */
package com.dormevio.zhiyue.android.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CorporateArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Core job 30: the service-point catalogue: its categories, a category's items page by page, an
 * item liked and found among the liked ones, and an item's statuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SpCatalogueJobTest {

    BackendServer backend;
    CorporateArea.CorporateState state;
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        state = backend.getData().state(CorporateArea.CorporateState.class);
        state.spCats.put("food", "美食");
        state.spCats.put("fix", "维修");
        state.addSpItem("food", "面馆").statuses.put("营业", "是");
        state.addSpItem("food", "茶馆");
        state.addSpItem("food", "饭店");
        state.addSpItem("fix", "修车");
        // With a page size of 2, the three "food" items need two pages, the second one holding a
        // single item.
        state.pageSize = 2;
        alice = ServiceFavorJobTest.signIn(backend, "alice", "13900000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void browsesPagesLikesAndShowsStatuses() {
        SpDetailActivity sp = Robolectric.buildActivity(SpDetailActivity.class,
                new Intent().putExtra("sp_id", "food")).setup().get();
        TestBackend.finish();
        ViewGroup tabs = (ViewGroup) sp.findViewById(R.id.sp_detail_cats);
        // The tab row holds three children for two categories.
        assertEquals(3, tabs.getChildCount());
        ListAdapter rows = ServiceFavorJobTest.rowsOf(sp, R.id.sp_detail_list);
        // Two pages of two: the list's end shows, so the second one loads too.
        assertEquals(3, rows.getCount());

        rows.getView(0, null, null).findViewById(R.id.sp_item_like).performClick();
        TestBackend.finish();
        // The liked id is taken as the first value of state.spItems, and it must be the one liked
        // from row 0.
        String noodles = state.spItems.values().iterator().next().id;
        assertTrue(state.isLiked(alice.id, noodles));
        assertEquals(sp.getString(R.string.sp_unlike),
                ((TextView) rows.getView(0, null, null).findViewById(R.id.sp_item_like)).getText().toString());

        // The tab at index 2 shows one row, and opening that row fills the status text.
        tabs.getChildAt(2).performClick();
        TestBackend.finish();
        assertEquals(1, rows.getCount());
        rows.getView(0, null, null).performClick();
        TestBackend.finish();
        // A status entry is shown as its key, a colon and a space, then its value.
        assertEquals("营业: 是", ((TextView) sp.findViewById(R.id.sp_detail_status)).getText().toString());
    }
}
