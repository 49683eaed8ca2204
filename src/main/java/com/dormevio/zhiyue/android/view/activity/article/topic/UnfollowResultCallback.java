/*
 * Receives the outcome of an unfollow request and re-enables the follow button that unfollow()
 * disabled. It switches the header to the not-followed look only on success.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class UnfollowResultCallback implements AsyncQueryTask.AsyncLoadCallback {
    final TopicHeadView head;
    final View attentionFlag;

    UnfollowResultCallback(TopicHeadView head, View view) {
        this.head = head;
        this.attentionFlag = view;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void handle(Exception e, Object result, int count) {
        // The cast relies on the task producing a VoActionResult, as UnfollowTask does.
        handleResult(e, (VoActionResult) result, count);
    }
    public void handleResult(Exception e, VoActionResult result, int count) {
        // Runs on every outcome so the button is never left unclickable.
        attentionFlag.setClickable(true);
        // Success needs no exception, a non-null result and result code 0; anything else leaves
        // the button showing followed.
        if (e == null && result != null && result.getResult() == 0) {
            head.updateFollowState(false);
        }
    }
}
