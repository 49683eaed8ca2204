/*
 * Opens the grid menu screen by building a GridMenuParams and handing it, with the Context given
 * at construction, to GridMenuStarter.start. showClipMenu and showTagMenu work on the result of
 * copy() rather than on the params passed in. showGridMenu and showGridMenuWithTitle build fresh
 * params through createMenu and then fill in the fields it leaves out. Each public method ends in
 * exactly one start call.
 */
package com.dormevio.zhiyue.android.view.navigation.impl;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.launch.GridMenuStarter;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta.FeedType;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuLauncher;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;

import java.util.List;
import java.util.Map;

public class GridMenuNavigator implements GridMenuLauncher {

    private final Context context;

    public GridMenuNavigator(Context context) {
        this.context = context;
    }

    /**
     * Marks the copy as opened from a menu, with title as the navigation title and clipName as the
     * page title. When isClip is true, any copied tag is cleared first, which forces the clip
     * lookup below.
     */
    public void showClipMenu(GridMenuParams gridMenuParams, String title, String clipName, boolean isClip) {
        GridMenuParams params = gridMenuParams.copy();
        params.setFromMenu(true);
        params.setNavTitle(title);
        params.setTitle(clipName);
        if (isClip)
            params.setTag(null);
        // Fall back to the clip's first tag when no tag is set
        if (StringUtils.isBlank(params.getTag())) {
            ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
            if (zhiyueModel != null) {
                // The clip is looked up by the id of the params passed in. If the model, or a clip
                // with that id, is absent, the tag stays blank and the menu starts without one.
                ClipMeta clipMeta = zhiyueModel.getAppClips().getClip(gridMenuParams.getClipId());
                if (clipMeta != null) {
                    params.setTag(clipMeta.getFirstTagR());
                }
            }
        }
        // The third argument is read from the copy's isClip field, not from this method's isClip
        // parameter.
        GridMenuStarter.start(context, params, params.isClip);
    }

    /**
     * Works like showClipMenu, but sets the tag directly and changes only the page title. The
     * navigation title and clip id stay as copied, and no clip lookup is done.
     */
    public void showTagMenu(GridMenuParams gridMenuParams, String tagName, String title) {
        GridMenuParams params = gridMenuParams.copy();
        params.setFromMenu(true);
        params.setTitle(title);
        params.setTag(tagName);
        GridMenuStarter.start(context, params, params.isClip);
    }

    @Override
    public void showGridMenu(int showType, String clipName, FeedType dataType, String clipId, String tag,
                             String sort, int sub, boolean canOpenUrl, boolean needHeader,
                             boolean isClip, List<ClipMeta.Tag> tagList, boolean isTransparent,
                             Map<String, String> params) {
        // createMenu forces transparent to false and leaves tag, params and sort unset, so these
        // are applied afterwards. setTransparent must come after createMenu or isTransparent would
        // be lost. userId is passed as null.
        GridMenuParams gridMenuParams = createMenu(showType, clipName, dataType,
                clipId, sub, canOpenUrl, needHeader, isClip, tagList, null);
        gridMenuParams.setTransparent(isTransparent);
        gridMenuParams.setTag(tag);
        gridMenuParams.setParams(params);
        gridMenuParams.setSort(sort);
        GridMenuStarter.start(context, gridMenuParams, isClip);
    }

    public void showGridMenuWithTitle(int showType, String clipName, FeedType dataType, String clipId,
                                      String tag, String sort, int sub, boolean canOpenUrl, boolean needHeader,
                                      boolean isClip, List<ClipMeta.Tag> tagList, boolean isTransparent,
                                      Map<String, String> params, String navTitle, String pageTitle) {
        // Same steps as showGridMenu, except that navTitle and pageTitle are set last, so
        // pageTitle replaces the clipName title that createMenu stored.
        GridMenuParams gridMenuParams = createMenu(showType, clipName, dataType,
                clipId, sub, canOpenUrl, needHeader, isClip, tagList, null);
        gridMenuParams.setTransparent(isTransparent);
        gridMenuParams.setTag(tag);
        gridMenuParams.setParams(params);
        gridMenuParams.setSort(sort);
        gridMenuParams.setNavTitle(navTitle);
        gridMenuParams.setTitle(pageTitle);
        GridMenuStarter.start(context, gridMenuParams, isClip);
    }

    /**
     * Builds new params from the shared arguments and logs the main ones at debug level; being
     * protected, it may be overridden by subclasses. The result has transparent false and userId
     * as given, and carries no tag, sort or extra params.
     */
    protected GridMenuParams createMenu(int showType, String clipName, FeedType dataType, String clipId,
                                        int sub, boolean canOpenUrl, boolean needHeader, boolean isClip,
                                        List<ClipMeta.Tag> tagList, String userId) {
        LogUtils.logDebug("GridMenuActivity", "title = " + clipName);
        LogUtils.logDebug("GridMenuActivity", "showType = " + showType);
        LogUtils.logDebug("GridMenuActivity", "dataType = " + dataType);
        LogUtils.logDebug("GridMenuActivity", "clipId = " + clipId);
        GridMenuParams params = new GridMenuParams();
        params.setTitle(clipName);
        params.setDataType(dataType);
        params.setShowType(showType);
        params.setClipId(clipId);
        params.setSub(sub);
        params.setCanOpenUrl(canOpenUrl);
        params.setTransparent(false);
        params.setNeedHeader(needHeader);
        params.setTags(tagList);
        params.setUserId(userId);
        return params;
    }
}
