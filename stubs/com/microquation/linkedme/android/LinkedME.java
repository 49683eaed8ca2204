/*
 * Stand-in for the LinkedME deep-link SDK's LinkedME (a deep-link service that can't be had): it
 * keeps whether the user has accepted the privacy policy, which the SDK needs before it works.
 */
package com.microquation.linkedme.android;

public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();
    private boolean privacyStatus;

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    public void setPrivacyStatus(boolean accepted) {
        privacyStatus = accepted;
    }
}
