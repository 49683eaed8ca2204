package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the IM's conversations (utils.im): a private one with the user userId, titled with the
 * user's name, or a group's.
 */
public class ChattingLauncher {

    /**
     * Takes the name before the id; the five-argument form takes the id first.
     */
    public static void startPrivateChatting(Activity activity, String userName, String userId) {
        Uri uri = Uri.parse("rong://" + activity.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath("private").appendQueryParameter("targetId", userId)
                .appendQueryParameter("title", userName).build();
        // ACTION_VIEW with no component, so whichever activity handles this address opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * A private conversation about an article (itemId) that a clip listed (clipMeta, "0" for
     * none).
     */
    public static void startPrivateChatting(Activity activity, String userId, String userName, String itemId,
                                            String clipMeta) {
        // The same address, with itemId and clipMeta added as query parameters.
        Uri uri = Uri.parse("rong://" + activity.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath("private").appendQueryParameter("targetId", userId)
                .appendQueryParameter("title", userName).appendQueryParameter("itemId", itemId)
                .appendQueryParameter("clipMeta", clipMeta).build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * A conversation of the type ("private" or "group") with the target (a user or a group).
     */
    public static void startChatting(Activity activity, String type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + activity.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
