/*
 * Checks that NBSAppAgent's builder refuses to start with a null or blank licence key, and that it
 * starts, leaving AgentConfig enabled, once a non-blank key is set.
 */
package com.networkbench.agent.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.networkbench.agent.impl.util.AgentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NBSAppAgentTest {

    @Test
    public void agentStartsOnlyWithALicenceKey() {
        Application application = RuntimeEnvironment.getApplication();
        assertFalse(NBSAppAgent.setLicenseKey(null).withLocationServiceEnabled(true).startInApplication(application));
        // A key of only spaces counts as missing, the same as null.
        assertFalse(NBSAppAgent.setLicenseKey("  ").withLocationServiceEnabled(true).startInApplication(application));
        assertTrue(NBSAppAgent.setLicenseKey("licence-key-from-the-app-config").withLocationServiceEnabled(true)
                .startInApplication(application));
        assertTrue(AgentConfig.getInstance().isEnabled());
    }
}
