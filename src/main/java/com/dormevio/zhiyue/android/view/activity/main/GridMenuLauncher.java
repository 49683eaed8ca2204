package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.util.List;
import java.util.Map;

/**
 * Opens a channel (a clip, a tag of it, or a user's data) in a screen of its own.
 */
public interface GridMenuLauncher {
    /**
     * Each argument matches the GridMenuParams field of the same name.
     */
    void showGridMenu(int showType, String clipName, FeedMeta.FeedType dataType, String clipId, String tag,
                      String sort, int sub, boolean canOpenUrl, boolean needHeader,
                      boolean isClip, List<ClipMeta.Tag> tagList, boolean isTransparent,
                      Map<String, String> params);
}
