package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;

import org.apache.http.HttpException;

/**
 * Following and unfollowing a user (or another kind of target).
 */
public class UserFollowManager extends ModelManager {

    public UserFollowManager(ZhiyueModel model) {
        super(model);
    }

    public ActionMessage follow(int type, String targetId) throws HttpException, ApiException {
        // The params take the target first and the type second, the reverse of this method.
        return action(ApiEndpoint.USER_FOLLOW, RequestParams.userActionParams(targetId, type));
    }

    public ActionMessage unFollow(int type, String targetId) throws HttpException, ApiException {
        return action(ApiEndpoint.USER_UNFOLLOW, RequestParams.userActionParams(targetId, type));
    }

    /**
     * The users whom the user follows (userId, name as head, avatar as icon).
     */
    public NewFriendsMeta followings() throws HttpException, ApiException {
        // No userId is sent, unlike follows.
        return parse(call(ApiEndpoint.USER_FOLLOWINGS), NewFriendsMeta.class);
    }

    /**
     * The users whom the user follows (type "1"), else the user's followers.
     */
    public NewFriendsMeta follows(String userId, String type) throws HttpException, ApiException {
        // Only exactly "1" selects followings. Any other value, null included, selects followers.
        return parse(call("1".equals(type) ? ApiEndpoint.USER_FOLLOWINGS : ApiEndpoint.USER_FOLLOWERS, "userId", userId),
                NewFriendsMeta.class);
    }
}
