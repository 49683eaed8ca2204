/*
 * Queues an in-app notification with SnackManager over a started activity. It then polls until the
 * application reports a popup window, checks the popup's title, taps its close button and reads
 * the click traces the backend kept. The popup does not appear during the add call itself. The
 * loop therefore sleeps 20 ms per round and runs the backend between rounds, for at most 100
 * rounds, about two seconds.
 */
package com.dormevio.zhiyue.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.SnackManager;
import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 49: a queued in-app notification shows as a bottom snack over the top screen; its close
 * button dismisses it and is tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class SnackJobTest {

    @Test
    public void queuedNotificationShowsAndCloses() throws Exception {
        BackendServer backend = TestBackend.start();
        Robolectric.buildActivity(Activity.class).setup();
        NotifyDataMeta meta = new NotifyDataMeta();
        meta.setTitle("新回复");
        meta.setText("有人回复了你");
        NotifyDataMeta.LinkBean link = new NotifyDataMeta.LinkBean();
        link.setId("a7");
        meta.setLink(link);

        SnackManager.getInstance().add(meta);
        PopupWindow popup = null;
        // Stops as soon as the application reports any popup window; after 100 rounds without one,
        // popup is still null.
        for (int i = 0; i < 100 && popup == null; i++) {
            Thread.sleep(20);
            TestBackend.finish();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }

        assertTrue(popup.isShowing());
        assertEquals("新回复", ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString());
        // Clicking close must both dismiss the popup and send a trace, so the backend is run
        // before the popup state and the traces are checked.
        popup.getContentView().findViewById(R.id.iv_close).performClick();
        TestBackend.finish();
        assertFalse(popup.isShowing());
        ContribArea.ContribState state = backend.getData().state(ContribArea.ContribState.class);
        // The close is expected as the second clickCommit trace, with the literal ref close and
        // the link's id a7 as its clip id.
        assertEquals("close", state.traces("trace/clickCommit").get(1).get("ref"));
        assertEquals("a7", state.traces("trace/clickCommit").get(1).get("clipId"));
        backend.stop();
    }
}
