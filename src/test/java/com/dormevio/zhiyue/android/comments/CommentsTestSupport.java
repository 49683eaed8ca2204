package com.dormevio.zhiyue.android.comments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.intent.CommentIntents;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The comment tests' side: signs a user of the backend stand-in in, and reaches its comments.
 */
final class CommentsTestSupport {

    private CommentsTestSupport() {
    }

    /** A new account, signed in on the app. */
    static Users.User signIn(BackendServer backend, String name, String phone) {
        // Every account gets the password "secret", which signIn(User) relies on.
        return signIn(backend.getData().users.create(name, phone, "secret"));
    }

    /** Signs the account (password "secret") in on the app. */
    static Users.User signIn(Users.User user) {
        new LoginTask(ZhiyueApplication.getInstance(), user.name, "secret").execute();
        // LoginTask answers through the backend, so finish makes sure the session is set before
        // the user is returned.
        TestBackend.finish();
        return user;
    }

    static CommentArea.CommentState comments(BackendServer backend) {
        return backend.getData().state(CommentArea.CommentState.class);
    }

    /** The row of the list's item at position, as the adapter makes it. */
    static View row(ListView list, int position) {
        // With no view to reuse, the adapter builds a fresh row. It is not the row on screen, but
        // its clicks reach the same listeners the adapter sets.
        return list.getAdapter().getView(position, null, list);
    }

    /** The labels of the action sheet on screen. */
    static String sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) dialog.findViewById(R.id.action_sheet_items);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            // A comma goes only between labels, e.g. three items give "A,B,C".
            labels.append(labels.length() == 0 ? "" : ",").append(((TextView) items.getChildAt(i)).getText());
        }
        return labels.toString();
    }

    /** Taps the action sheet's row with the label. */
    static void pick(String label) {
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                // A tapped row may call the backend, so finish runs before returning.
                TestBackend.finish();
                return;
            }
        }
        // The error lists the labels that were on screen.
        throw new AssertionError("no " + label + " in " + sheet());
    }

    /** The comments of the article, opened from the article screen as the app opens them. */
    static ActivityController<CommentActivity> openComments(Activity article, String articleId, int count) {
        ArticleStat stat = new ArticleStat();
        stat.setCommentCount(count);
        // The screen is started through CommentIntents, as the article screen starts it. The
        // shadow records the intent instead of opening it.
        CommentIntents.startCommentForResult(article, new ArrayList<ArticleComment>(), new UserStat(), articleId, "i1", stat, false, 7);
        ShadowActivity.IntentForResult started = shadowOf(article).getNextStartedActivityForResult();
        // setup drives the activity to resumed, and finish then lets its first load of comments
        // arrive.
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, started.intent).setup();
        TestBackend.finish();
        return controller;
    }

    static ListView commentList(CommentActivity activity) {
        return ((LoadMoreListView) activity.findViewById(R.id.comment_list)).getListView();
    }

    /** Waits (five seconds at most) for an answer that okhttplib hands to the main thread. */
    static void await(BooleanSupplier done) {
        // The deadline is 5000 ms, checked every 20 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each round idles the main looper so callbacks posted there run. Without this, done
            // would never turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
