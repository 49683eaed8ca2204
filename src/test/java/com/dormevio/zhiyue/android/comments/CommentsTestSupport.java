package com.dormevio.zhiyue.android.comments;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

/**
 * The comment tests' side: signs a user of the backend stand-in in, and reaches its comments.
 */
final class CommentsTestSupport {

    private CommentsTestSupport() {
    }

    /** A new account, signed in on the app. */
    static Users.User signIn(BackendServer backend, String name, String phone) {
        Users.User user = backend.getData().users.create(name, phone, "secret");
        new LoginTask(ZhiyueApplication.getInstance(), name, "secret").execute();
        TestBackend.finish();
        return user;
    }

    static CommentArea.CommentState comments(BackendServer backend) {
        return backend.getData().state(CommentArea.CommentState.class);
    }
}
