package com.dormevio.zhiyue.android.utils.share;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/**
 * The places a screen can share to: all of them; the share panel shows those that are set up.
 */
public class ShareChannelHelper {

    final Activity activity;

    public ShareChannelHelper(Activity activity) {
        this.activity = activity;
    }

    public List<ShareChannel> getShareChannels() {
        // The list follows enum declaration order. It is fixed-size, so callers cannot add or
        // remove channels.
        return Arrays.asList(ShareChannel.values());
    }
}
