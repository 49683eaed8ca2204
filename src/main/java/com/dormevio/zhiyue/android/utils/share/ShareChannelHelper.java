package com.dormevio.zhiyue.android.utils.share;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/**
 * The places a screen can share to, in its plainest form: all of them.
 */
public class ShareChannelHelper {

    final Activity activity;

    public ShareChannelHelper(Activity activity) {
        this.activity = activity;
    }

    public List<ShareChannel> getShareChannels() {
        return Arrays.asList(ShareChannel.values());
    }
}
