/*
 * Reads the user's id, avatar and name from the launching intent and shows the name and avatar at
 * once, then replaces them with what UserLoadTask returns. The post titles fill a plain list from
 * a load that goes to the server only. Both loads start at the end of initViews, and their answers
 * arrive independently. The fields following and followButton are shared: loadUser sets them from
 * the server, follow flips following only on a successful answer, and a return from the
 * REQUEST_LOGIN screen runs loadUser again so the button matches the new session.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.cache.UserPostsCache;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticles;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder.ActionType;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingLauncher;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.FollowManager;
import com.dormevio.zhiyue.android.view.coupon.UserLoadTask;
import com.dormevio.zhiyue.android.view.widget.FollowButton;

/**
 * A personal user's page: UserInfoIntents opens it with the user's id, avatar and name. It shows the
 * user as the backend has it (UserLoadTask) and the user's posts, with the follow button and the
 * private chat; one's own page has neither.
 */
public class OtherUserInfoActivity extends ZhiyueSlideActivity {

    /**
     * Request code used by both follow and sendMessage when they send an anonymous user to
     * VipLoginActivity; onActivityResult reloads the user for it whatever the result code.
     */
    static final int REQUEST_LOGIN = 1;

    String userId;
    String avatar;
    String username;
    ZhiyueModel zhiyueModel;
    /**
     * Whether the signed-in user follows this user, as the server last said; follow chooses
     * between unfollow and follow by it, and it is false until loadUser's answer sets it.
     */
    boolean following;
    FollowButton followButton;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userId = UserInfoIntents.getUserId(getIntent());
        avatar = getIntent().getStringExtra("avatar");
        username = UserInfoIntents.getUsername(getIntent());
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        // The layout must be set before showUser and the findViewById calls below, which need its
        // views.
        setContentView(R.layout.activity_other_user_info);
        // Shows the intent's name and avatar right away, before the load answers.
        showUser();
        followButton = (FollowButton) findViewById(R.id.btn_ou_follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });
        findViewById(R.id.tv_ou_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // On one's own page the bottom bar that holds the follow button and the chat is hidden, so
        // neither can be tapped.
        if (zhiyueModel.isMe(userId)) {
            findViewById(R.id.ll_ou_bottom).setVisibility(View.GONE);
        }
        loadUser();
        loadPosts();
    }

    /**
     * Called twice: first with the intent's values, then with the server's; a blank avatar leaves
     * the image view as it was.
     */
    void showUser() {
        ((TextView) findViewById(R.id.header_title)).setText(username);
        if (StringUtils.isNotBlank(avatar)) {
            ImageLoaderHolder.getInstance().displayImageWithOptions(avatar, (ImageView) findViewById(R.id.iv_ou_avatar),
                    ImageLoaderHolder.getAvatarImageOptions());
        }
    }

    /**
     * The user, and whether the signed-in user follows it; an unknown user shows the load's error.
     */
    void loadUser() {
        new UserLoadTask(zhiyueModel, userId).setListener(new UserLoadTask.UserLoadListener() {
            @Override
            public void onBeginLoad() {
            }

            @Override
            public void handle(Exception e, User user) {
                // On error the intent's name and avatar stay on screen and the follow button keeps
                // its state.
                if (e != null) {
                    showMessage(e.getMessage());
                    return;
                }
                // The server's avatar and name replace the intent's, then showUser redraws them.
                avatar = user.getAvatar();
                username = user.getName();
                showUser();
                following = user.isFollowing();
                followButton.setFollowed(following);
            }
        }).execute();
    }

    void loadPosts() {
        // The adapter starts empty and holds titles only; rows appear as titles are added in the
        // answer.
        final ArrayAdapter<String> posts = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_ou_posts)).setAdapter(posts);
        new AsyncQueryTask<VoArticles>() {
            @Override
            protected void query(QueryResult result) throws Exception {
                ZhiyueApplication app = ZhiyueApplication.getInstance();
                // The posts come from the server only (REMOTE_ONLY), with "0" and "person" passed
                // as written.
                result.result = new UserPostsCache(app.getSystemManagers(), app.getApi()).loadPosts(userId, "0",
                        LoadPolicy.REMOTE_ONLY, "person");
            }
        }.setCallback(new AsyncQueryTask.AsyncLoadCallback<VoArticles>() {
            @Override
            public void handle(Exception e, VoArticles result, int count) {
                // An error or an empty answer leaves the list empty without a message, unlike
                // loadUser.
                if (result != null && result.getItems() != null) {
                    for (ArticleBvo post : result.getItems()) {
                        posts.add(post.getTitle());
                    }
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    /**
     * Follows the user, or unfollows one already followed; anonymous users go to login first.
     */
    void follow() {
        // Nothing is sent for an anonymous user; after the login, onActivityResult reloads the
        // user.
        if (zhiyueModel.isUserAnonymous()) {
            VipLoginActivity.start(this, REQUEST_LOGIN);
            return;
        }
        FollowManager.FollowListener listener = new FollowManager.FollowListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, ActionMessage result) {
                // following flips only when there is no error and the answer's code is 0; for
                // example, a follow answered with code 0 turns false into true and the button
                // shows followed.
                if (error == null && result.getCode() == 0) {
                    following = !following;
                } else {
                    showMessage(error != null ? error.getMessage() : result.getMessage());
                }
                // This runs on success and on failure, so the button always shows the current
                // value of following.
                followButton.setFollowed(following);
            }
        };
        // The current state chooses the call: a followed user is unfollowed, and any other user is
        // followed.
        if (following) {
            new FollowManager(zhiyueModel).unfollow(userId, listener);
        } else {
            new FollowManager(zhiyueModel).follow(userId, listener);
        }
    }

    /**
     * The private chat with the user; opened from a chat (sendAsFinish), the page goes back to it.
     */
    void sendMessage() {
        if (zhiyueModel.isUserAnonymous()) {
            // The login carries the message action and the user id with it.
            VipLoginActivity.startForAction(this, REQUEST_LOGIN, ActionType.MESSAGE, userId);
        } else if (UserInfoIntents.isSendAsFinish(getIntent())) {
            // When the page was opened from a chat, finishing returns to that chat instead of
            // opening another.
            finish();
        } else {
            ChattingLauncher.startPrivateChatting(this, username, userId);
            // Records the opened chat with the user id, the type "personal" and the item id from
            // the intent.
            EventTracker.openTalkWithType(userId, "personal", UserInfoIntents.getItemId(getIntent()));
        }
    }

    /**
     * Back from the login, the user loads again: whether it is followed may have changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            loadUser();
        }
    }
}
