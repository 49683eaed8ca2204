/*
 * Turns the answer to a new-friends request into the activity's list. parserResultBean and
 * parserResultListOrMap tell the JsonHttpCallback base to read the body as a List of
 * NewFriendsMeta. onResponse then hands that list to the activity's adapter, or shows the
 * response's message as a toast when the call failed or the data is not a list.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.List;

/**
 * The new friends, in their groups, go into the list; a failure is shown.
 */
class NewFriendsCallback extends JsonHttpCallback<NewFriendsMeta> {

    /**
     * The screen whose adapter gets the list; it is also the toast's context.
     */
    final NewFriendsActivity activity;

    NewFriendsCallback(NewFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Class<NewFriendsMeta> parserResultBean() {
        return NewFriendsMeta.class;
    }

    /**
     * Together with parserResultBean, this asks the base to build a list of NewFriendsMeta rather
     * than a single object.
     */
    @Override
    public Class parserResultListOrMap() {
        return List.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(HttpResponse response) throws IOException {
        // The base handling runs before getData is read below.
        super.onResponse(response);
        // instanceof is also false for null data, so a successful call without a parsed list shows
        // the message and leaves the list as it was.
        if (response.isSuccessful() && response.getData() instanceof List) {
            activity.adapter.setFriends((List<NewFriendsMeta>) response.getData());
        } else {
            ToastUtils.showMessage(activity, response.getMessage());
        }
    }
}
