/*
 * Completes a friend removal. The body is read as one ActionMessage, and only a successful call
 * whose message has code 0 removes the row at the stored position from the adapter. Otherwise a
 * toast shows the backend's message, or the response's own message when nothing was parsed.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

/**
 * The friend is removed: its row goes; else the backend's answer is shown.
 */
class RemoveFriendCallback extends JsonHttpCallback<ActionMessage> {

    final NewFriendsActivity.FriendsAdapter adapter;
    /**
     * Index of the row to remove, fixed when the callback is made.
     */
    final int position;

    RemoveFriendCallback(NewFriendsActivity.FriendsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public Class<ActionMessage> parserResultBean() {
        return ActionMessage.class;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        ActionMessage result = (ActionMessage) response.getData();
        if (response.isSuccessful() && result != null && result.getCode() == 0) {
            adapter.removeItem(position);
        } else {
            // The backend's text is preferred, and the HTTP-level message is used only when no
            // ActionMessage was parsed; the adapter's context hosts the toast.
            ToastUtils.showMessage(adapter.context, result != null ? result.getMessage() : response.getMessage());
        }
    }
}
