/*
 * Runs a comment send as an AsyncQueryTask. query checks the network and then calls the callback's
 * send(). onPostExecute runs on the main thread, judges the outcome, keeps a failed draft and
 * reports to the callback. The draft, activity, managers and callback are fixed at construction
 * and read by both steps; fromDraftBox and quiet only change what happens on failure.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.service.draft.DraftManager;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.DraftActivity;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Sends a comment off the UI thread through its callback's send(). A comment that could not be
 * sent (no network, an error, a refusal) is kept in the draft box, unless it came from there, and a
 * notification leads to the box; quiet leaves out the toast.
 */
public class CommentSender extends AsyncQueryTask<ActionMessage> {

    public interface CommentSendCallback {
        ActionMessage send() throws HttpException, ApiException;

        void onResult(boolean success, ActionMessage message);
    }

    /**
     * Channel id used from Android 8.0 on, where every notification must name a channel.
     */
    static final String CHANNEL = "drafts";

    final ZhiyueModel zhiyueModel;
    final CommentDraft draft;
    final Activity activity;
    final DraftManager draftManager;
    final NotificationManager notificationManager;
    final boolean fromDraftBox;
    final boolean quiet;
    final SystemManagers systemManagers;
    final CommentSendCallback callback;

    public CommentSender(ZhiyueModel zhiyueModel, CommentDraft draft, Activity activity, DraftManager draftManager,
                         NotificationManager notificationManager, boolean fromDraftBox, SystemManagers systemManagers,
                         CommentSendCallback callback) {
        // Same as the full constructor with quiet set to false, so a failure also shows a toast.
        this(zhiyueModel, draft, activity, draftManager, notificationManager, fromDraftBox, false, systemManagers, callback);
    }

    public CommentSender(ZhiyueModel zhiyueModel, CommentDraft draft, Activity activity, DraftManager draftManager,
                         NotificationManager notificationManager, boolean fromDraftBox, boolean quiet,
                         SystemManagers systemManagers, CommentSendCallback callback) {
        this.zhiyueModel = zhiyueModel;
        this.draft = draft;
        this.activity = activity;
        this.draftManager = draftManager;
        this.notificationManager = notificationManager;
        this.fromDraftBox = fromDraftBox;
        this.quiet = quiet;
        this.systemManagers = systemManagers;
        this.callback = callback;
    }

    @Override
    protected void query(QueryResult result) throws Exception {
        // Fails before send() is called, so nothing is sent without a network; the exception
        // carries the localized no-network text as its message.
        if (!systemManagers.isNetworkAvailable()) {
            throw new IOException(activity.getString(R.string.comment_no_network));
        }
        result.result = callback.send();
    }

    @Override
    protected void onPostExecute(QueryResult result) {
        ActionMessage message = result.result;
        // Success needs all three: no exception, a message, and code 0. For example, a message
        // with code 3 and no exception counts as a failure, and that server message is passed on
        // unchanged.
        boolean success = result.e == null && message != null && message.getCode() == 0;
        if (!success) {
            // A fallback is built only when no message came back: code -1 with the exception's
            // message, or the generic failure text when there is no exception either.
            if (message == null) {
                message = new ActionMessage(-1, result.e != null ? result.e.getMessage() : activity.getString(R.string.action_fail));
            }
            // A draft opened from the box is already stored there, so it is not added again and
            // gets no notification or toast.
            if (!fromDraftBox) {
                draftManager.addDraft(draft);
                notifyDraftKept();
                if (!quiet) {
                    ToastUtils.showMessage(activity, activity.getString(R.string.comment_kept_as_draft));
                }
            }
        }
        // Reached on every outcome, after any draft has been kept, and always with a non-null
        // message.
        callback.onResult(success, message);
    }

    void notifyDraftKept() {
        Notification.Builder builder;
        // Channels exist from API 26 on; creating a channel whose id already exists leaves a
        // single channel, so repeating this on each failure is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    activity.getString(R.string.draft_box), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(activity, CHANNEL);
        } else {
            builder = new Notification.Builder(activity);
        }
        PendingIntent open = PendingIntent.getActivity(activity, 0, new Intent(activity, DraftActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // The notification id is the string resource id, so each kept draft replaces the previous
        // notification instead of stacking another one; auto cancel removes it once it is tapped,
        // and the tap opens DraftActivity.
        notificationManager.notify(R.string.comment_kept_as_draft, builder.setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(activity.getString(R.string.draft_box))
                .setContentText(activity.getString(R.string.comment_kept_as_draft))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
