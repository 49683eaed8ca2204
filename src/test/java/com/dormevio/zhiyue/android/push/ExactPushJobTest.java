/*
 * Loads job categories from the test backend into ExactPushFragment and checks that tapping a
 * sub-category adds it to the chosen list and a second tap removes it. The backend seeded in setUp
 * serves two categories, the first with two sub-categories and the second with one. The fragment
 * is given a RecyclerView with a SelectedCategoryAdapter before it is attached, and the test reads
 * the chosen items from that adapter. Rows of the category list are built straight from its
 * adapter, and the sub-category grid inside a row is read the same way.
 */
package com.dormevio.zhiyue.android.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.adapter.SelectedCategoryAdapter;
import com.dormevio.zhiyue.android.view.fragment.ExactPushFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The exact push's job categories: loaded into the two lists, a sub-category tapped is chosen,
 * tapped again no longer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExactPushJobTest {

    /**
     * Backend started before and stopped after each test, so the seeded categories never carry
     * over.
     */
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        ContribArea.JobCategoryState jobs = backend.getData().state(ContribArea.JobCategoryState.class);
        // The first argument names the category and the rest its sub-categories, as the row title
        // and grid item read back below show.
        jobs.add("餐饮", "厨师", "服务员");
        jobs.add("司机", "货车");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void loadsTheCategoriesAndTogglesAChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView chosen = new RecyclerView(activity);
        SelectedCategoryAdapter selected = new SelectedCategoryAdapter();
        chosen.setAdapter(selected);
        ExactPushFragment fragment = new ExactPushFragment();
        // Set before the fragment is attached, so taps on sub-categories land in the selected
        // adapter created above.
        fragment.setCategoryRecycler(chosen);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView left = (ListView) fragment.getView().findViewById(R.id.mlv_flst);
        // Loading is asynchronous, so the main looper is idled until both categories arrive or 10
        // seconds of wall-clock time pass; the assertion below then fails rather than the test
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (left.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, left.getAdapter().getCount());

        ListView right = (ListView) fragment.getView().findViewById(R.id.lv_flst);
        // Builds the first row straight from the adapter, without laying out the list, so its
        // views exist for the checks.
        View row = right.getAdapter().getView(0, null, right);
        assertEquals("餐饮", ((TextView) row.findViewById(R.id.tv_ilsp)).getText().toString());
        GridView subs = (GridView) row.findViewById(R.id.ilsp_gv);
        View cook = subs.getAdapter().getView(0, null, subs);
        // The first tap chooses the cook sub-category; the same tap again takes it out, leaving
        // the chosen list empty.
        cook.performClick();
        assertEquals("厨师", selected.getData().get(0).getName());
        cook.performClick();
        assertEquals(0, selected.getData().size());
    }
}
