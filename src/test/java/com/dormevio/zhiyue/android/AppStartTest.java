/*
 * Builds the splash activity through its whole lifecycle, then checks three things: the
 * application Robolectric created is a ZhiyueApplication, the static getInstance returns that same
 * object, and the splash screen is attached to it. assertSame compares identity, so a second
 * application object would fail the test.
 */
package com.dormevio.zhiyue.android;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherBringsUpTheApplicationAndTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZhiyueApplication);
        assertSame(RuntimeEnvironment.getApplication(), ZhiyueApplication.getInstance());
        assertSame(ZhiyueApplication.getInstance(), splash.getApplication());
    }
}
