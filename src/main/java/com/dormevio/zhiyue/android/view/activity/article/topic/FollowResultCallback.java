/*
 * Receives the outcome of a follow request and re-enables the follow button that follow()
 * disabled. It switches the header to the followed look only on success.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class FollowResultCallback implements AsyncQueryTask.AsyncLoadCallback {
    final TopicHeadView head;
    final  View attentionFlag;

    FollowResultCallback(TopicHeadView head, View attentionFlag) {
        this.head = head;
        this.attentionFlag = attentionFlag;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void handle(Exception e, Object result, int count) {
        // The cast relies on the task producing a VoActionResult, as FollowTask does.
        handleResult(e, (VoActionResult) result, count);
    }

    public void handleResult(Exception e, VoActionResult result, int count) {
        // Runs first and on every outcome, so a failed request never leaves the button
        // unclickable.
        attentionFlag.setClickable(true);
        // Success needs no exception, a non-null result and a result code of 0; anything else
        // leaves the button as it was.
        if (e == null && result != null && result.getResult() == 0) {
            head.updateFollowState(true);
        }
    }
}
