/*
 * Receives the subject-detail response requested by PostJsApi.loadSubjectPost and opens
 * SubjectPostActivity for the stored clip. parserResultBean tells the HTTP callback to parse the
 * body as TopicListHeadMainBean. With a title, the post is prefilled with the title wrapped in "#"
 * and bound to the subject id; without one it opens unbound. In both cases mustHaveImage equal to
 * 1 is passed as a boolean. A failed response, null data or data of another type does nothing.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import de.greenrobot.event.EventBus;

import java.io.IOException;

class SubjectDetailCallback extends JsonHttpCallback {
    private final PostJsApi owner;

    @Override
    public void onResponse(HttpResponse httpResponse) throws IOException {
        super.onResponse(httpResponse);

        if (httpResponse.isSuccessful()) {
            if (httpResponse.getData() == null) return;
            if (!(httpResponse.getData() instanceof TopicListHeadMainBean)) return;
            TopicListHeadMainBean topicListHeadMainBean = (TopicListHeadMainBean) httpResponse.getData();
            if (topicListHeadMainBean == null) {
                SubjectPostActivity.start(owner.activity, null, null, clipId, true, owner.subjectRequestCode, false, null, false, "20004", PostJsApi.pageParam, null);
                return;
            }

            if (StringUtils.isBlank(topicListHeadMainBean.getTitle())) {
                SubjectPostActivity.start(owner.activity, null, null, clipId, true, owner.subjectRequestCode, topicListHeadMainBean.getMustHaveImage() == 1, null, false, "20004", PostJsApi.pageParam, null);
            } else {
                // For a title "Cats" the prefilled text is "#Cats#".
                SubjectPostActivity.start(owner.activity, "#" + topicListHeadMainBean.getTitle() + "#", subjectId, clipId, true, owner.subjectRequestCode, topicListHeadMainBean.getMustHaveImage() == 1, null, false, "20004", PostJsApi.pageParam, null);
            }

            // Reached only on the successful path; the same remove-then-post as
            // PostJsApi.openClipPost leaves one sticky value, this time carrying the subject id.
            EventBus.getDefault().removeStickyEvent(StickyStatInfo.class);
            EventBus.getDefault().postSticky(new StickyStatInfo(3, 5, -1, clipId, subjectId));
        }
    }

    @Override
    public Class parserResultBean() {
        return TopicListHeadMainBean.class;
    }

    private final String clipId;
    private final String subjectId;

    SubjectDetailCallback(PostJsApi owner, String clipId, String subjectId) {
        super();
        this.owner = owner;
        this.clipId = clipId;
        this.subjectId = subjectId;
    }
}
