package com.dormevio.zhiyue.android.model.manager;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StringUtils;

/**
 * The new messages of a user in a clip (someone liked or answered the user's post in a topic),
 * as the backend keeps them: the clip's topic page asks whether there are unread ones
 * (checkNewMsg) and marks them read once the user has gone to the message center. Both requests
 * run off the UI thread, one after the other.
 */
public class AppCountsManager extends ModelManager {

    /**
     * Told the type of the new message: "11" a like of a post, "12" a comment on it, "13" a like
     * of a comment, "14" a reply to one.
     */
    public interface NewMsgCallback {
        void msgType(String type);
    }

    public AppCountsManager(ZhiyueModel model) {
        super(model);
    }

    public void clearNewMsgFlag(final String userId, final String clipId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    call(ApiEndpoint.MESSAGE_READ, "userId", userId, "clipId", clipId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Tells the callback (on the UI thread) the type of the latest unread message, when the user
     * has one in the clip.
     */
    public void checkNewMsg(final String userId, final String clipId, final NewMsgCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return api().getJsonParser().toJsonObject(call(ApiEndpoint.MESSAGE_UNREAD, "userId", userId, "clipId", clipId))
                            .optString("type", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String type) {
                if (StringUtils.isNotBlank(type) && callback != null) {
                    callback.msgType(type);
                }
            }
        }.execute();
    }
}
