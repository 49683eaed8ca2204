package com.dormevio.zhiyue.android.view.badge;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The counts of what is new for the user in each clip; a clip's count goes back to 0 once its
 * feed has been loaded (markUpdated).
 */
public class FollowHelper {

    static final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static synchronized void markUpdated(Context context, String clipId) {
        counts.remove(clipId);
    }
}
