/*
 * Checks the device id that ZhiyueApplication creates and keeps in UserPreferences, along with the
 * version, network and directory answers of SystemManagers in Robolectric's default environment.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.utils.UserPreferences;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 48: the device's id and the system's state (SystemManagers).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobTest {

    @Test
    public void deviceIdIsMadeOnceAndSharedByEveryAppId() {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        SystemManagers systemManagers = app.getSystemManagers();

        String id = app.getAppDeviceId();

        // The generated id has at least 8 characters, is unchanged on a second call, and is also
        // returned by the preferences of another app id, 2.
        assertTrue(id.length() >= 8);
        assertEquals(id, app.getAppDeviceId());
        UserPreferences otherApp = new UserPreferences(app, "2");
        assertEquals(id, otherApp.getDeviceId(app, "none"));
        assertEquals("1.0", systemManagers.getVersionName());
        assertEquals(1, systemManagers.getVersionCode());
        assertTrue(systemManagers.isNetworkAvailable());
        File base = systemManagers.getBaseDirectory();
        assertEquals(new File(base, "log"), systemManagers.getLogDir());
        assertTrue(systemManagers.getImagesDir().isDirectory());
        assertTrue(systemManagers.getAudiosDir().getParentFile().equals(base));
    }

    @Test
    public void placeholderIdsAreReplaced() {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // Each of these stored values is rejected: getAppDeviceId creates a new id and writes it
        // back, so the preferences then return the new id.
        for (String placeholder : new String[]{"00000000", "a0a0a0a0", "unknown123", "errorDeviceId", "short"}) {
            app.getUserPreferences().setDeviceId(app, placeholder);
            String id = app.getAppDeviceId();
            assertNotEquals(placeholder, id);
            assertEquals(id, app.getUserPreferences().getDeviceId(app, ""));
        }
        // a0a0a0ab is accepted and returned unchanged, unlike a0a0a0a0 above.
        app.getUserPreferences().setDeviceId(app, "a0a0a0ab");
        assertEquals("a0a0a0ab", app.getAppDeviceId());
    }
}
