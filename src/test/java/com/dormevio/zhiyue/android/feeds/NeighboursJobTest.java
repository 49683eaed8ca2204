/*
 * Hosts the neighbours fragment in a bare FragmentActivity and checks its two tabs: their labels,
 * that the first is selected at start, that the list has an adapter, and that tapping the second
 * moves the selection and sends a click trace to the backend. The trace is read from the backend's
 * contribution state after TestBackend.finish.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.region.FragmentNeibour;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * D7: the neighbours' tabs (followed, following): the two tabs over their list, one selected at a
 * time, each choice recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class NeighboursJobTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheTwoTabsAndRecordsTheOneChosen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        // The container takes an existing id only so that the fragment transaction has a view id
        // to add into.
        container.setId(R.id.header_title);
        activity.setContentView(container);
        // commitNow attaches the fragment synchronously, so its views exist for the lookups that
        // follow.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.header_title, new FragmentNeibour()).commitNow();

        // The fragment's root is taken as the container's first child, and the tab row as the
        // root's first child.
        ViewGroup page = (ViewGroup) container.getChildAt(0);
        ViewGroup tabs = (ViewGroup) page.getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("我关注的", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("关注我的", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        ListView list = (ListView) page.findViewById(R.id.lv_fn_attention);
        assertTrue(list.getAdapter() != null);

        // Choosing the tab at index 1 must record a trace of type "tab" with target "1".
        tabs.getChildAt(1).performClick();
        TestBackend.finish();
        assertFalse(tabs.getChildAt(0).isSelected());
        assertTrue(tabs.getChildAt(1).isSelected());
        Map<String, String> click = backend.getData().state(ContribArea.ContribState.class).traces("trace/clickCommit").get(0);
        assertEquals("tab", click.get("type"));
        assertEquals("1", click.get("target"));
    }
}
