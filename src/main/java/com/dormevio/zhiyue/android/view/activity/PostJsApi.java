/*
 * Handles the "post" JS call, where parameter 0 is a clip id and parameter 1 an optional subject
 * id. execute2 looks the clip up in the model's app clip list and stops silently if the id is
 * blank, the list is empty or the clip is unknown. With no subject, openClipPost picks a
 * publishing screen by clip type or template. Otherwise loadSubjectPost fetches subject details
 * and SubjectDetailCallback opens the subject post screen. openClipPost, and the callback on a
 * successful response, then replace the sticky StickyStatInfo event on EventBus.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.admin.AdminPublishHelper;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;

import de.greenrobot.event.EventBus;

public class PostJsApi extends JsApiBase {
    static int paramCount = 2;
    /**
     * Also read by SubjectDetailCallback, so every publishing screen opened from here gets this
     * page value.
     */
    public static String pageParam = "page";
    Activity activity;
    /**
     * Package-private because SubjectDetailCallback reuses it. Each kind of screen gets its own
     * code from 300 to 303, but onActivityResult below is empty, so returning results are not
     * acted on here.
     */
    int subjectRequestCode = 300;
    private int tougaoRequestCode = 301;
    private int draftRequestCode = 302;
    private int secondHandRequestCode = 303;
    private ZhiyueModel zhiyueModel;

    public PostJsApi(Activity activity) {
        super("post", paramCount);
        this.activity = activity;
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    public String getClipId() {
        return getParam(0);
    }

    public String getSubjectId() {
        return getParam(1);
    }

    @Override
    public void execute2() {
        String clipId = getClipId();
        if (StringUtils.isBlank(clipId)) {
            return;
        }
        ClipMetaList appClips = zhiyueModel.getAppClips();
        if (null == appClips || appClips.size() == 0) {
            return;
        }
        ClipMeta clip = appClips.getClip(clipId);
        if (null == clip) {
            return;
        }
        String subjectId = getSubjectId();
        // A subject id of "0" is treated like a blank one and goes to openClipPost instead of a
        // network lookup.
        if (StringUtils.isBlank(subjectId) || StringUtils.equals(subjectId, "0")) {
            openClipPost(clip, clipId);
        } else {
            loadSubjectPost(clipId, subjectId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean needLoginIn() {
        return false;
    }

    public void loadSubjectPost(String clipId, String subjectId) {
        zhiyueModel.subjectDetail(activity, subjectId, new SubjectDetailCallback(this, clipId, subjectId));
    }

    public void openClipPost(ClipMeta clip, String clipId) {

        // Clip types 37 and 38 get dedicated screens; every other type falls to the template check
        // in default.
        switch (clip.getType()) {
            case 37:
                SubjectPostActivity.start(activity, null, null, clipId, true, subjectRequestCode, false, null, false, "20004", pageParam, null);
                break;
            case 38:
                try {
                    // A failure here is swallowed, so the stat event after the switch is still
                    // posted.
                    AdminPublishHelper.openImagePost(activity, new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20004", pageParam, null), clipId, tougaoRequestCode);
                } catch (Exception e) {
                }

                break;
            default:
                // Template type 9 opens the second-hand post screen and breaks early; any other
                // template reaches the general post below.
                if (CardLink.getType(clip.getTemplate(), 0) == 9) {
                    //二手市场
                    try {
                        AdminPublishHelper.openSecondHandPost(activity, new SecondHandTougaoDraft(System.currentTimeMillis(), "", 0, clipId, -1, "20004", pageParam), secondHandRequestCode);
                    } catch (ApiSerializeException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                try {
                    AdminPublishHelper.openTougaoPost(activity, new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20004", pageParam, null), clipId, "", draftRequestCode);
                } catch (Exception e) {
                }

                break;
        }
        // Removing before posting leaves only this StickyStatInfo as the sticky value for later
        // subscribers; the subject part is empty on this path.
        EventBus.getDefault().removeStickyEvent(StickyStatInfo.class);
        EventBus.getDefault().postSticky(new StickyStatInfo(3, 5, -1, clipId, ""));
    }
}
