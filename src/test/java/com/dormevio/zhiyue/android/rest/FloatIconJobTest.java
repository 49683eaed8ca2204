/*
 * Drives the float icon on a bare activity against the test backend. The icon is attached to a
 * frame layout and given a clip id and an image with a link and an id. The same ACTION_UP event is
 * dispatched twice, and then the clickCommit traces the backend recorded are read.
 * TestBackend.finish runs before the traces are read, and the backend is stopped at the end.
 */
package com.dormevio.zhiyue.android.rest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.widget.FloatFixView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 55, the float icon: attached to a screen, a tap on it opens its link and is tracked with
 * the clip; a second tap within half a second is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatIconJobTest {

    @Test
    public void tapOpensLinkOnceWithinHalfASecond() throws Exception {
        BackendServer backend = TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        FloatFixView icon = new FloatFixView(activity);
        icon.attachToDefault(screen);
        icon.setClipId("clip3");
        icon.showImage("float.png", "http://example.invalid/event", "e1");

        // One up event at (1,1) serves for both taps. They are dispatched back to back, so the
        // second tap falls well within half a second of the first.
        MotionEvent up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0);
        icon.dispatchTouchEvent(up);
        icon.dispatchTouchEvent(up);
        TestBackend.finish();

        // The tap opens the link but leaves the icon itself on screen.
        assertEquals(View.VISIBLE, icon.getVisibility());
        List<Map<String, String>> views = backend.getData().state(ContribArea.ContribState.class).traces("trace/clickCommit");
        // A single clickCommit trace shows the second tap was ignored. That trace carries the clip
        // id set before the image and the image's link as its ref.
        assertEquals(1, views.size());
        assertEquals("clip3", views.get(0).get("clipId"));
        assertEquals("http://example.invalid/event", views.get(0).get("ref"));
        backend.stop();
    }
}
