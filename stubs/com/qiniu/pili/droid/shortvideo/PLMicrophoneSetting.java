/*
 * Stand-in for PLDroid ShortVideo's PLMicrophoneSetting (a native recording SDK that no registry
 * serves).
 */
package com.qiniu.pili.droid.shortvideo;

import android.media.AudioFormat;

public class PLMicrophoneSetting {
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;

    /** An AudioFormat.CHANNEL_IN_* value. */
    public PLMicrophoneSetting setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }
}
