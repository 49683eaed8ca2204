package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The help requests that wait for the user's reply, in the mutual-help clip clipId; a row opens
 * the request's answers. The list is loaded each time the screen shows, so that a request that the
 * user has just answered leaves it.
 */
public class HelpWaitMeReplyActivity extends ZhiyueActivity {

    String clipId;

    public static void start(Activity activity, String clipId) {
        // The clip goes under "clip_id".
        activity.startActivity(new Intent(activity, HelpWaitMeReplyActivity.class).putExtra("clip_id", clipId));
    }

    /**
     * Same as start.
     */
    public static void startWithClipId(Activity activity, String clipId) {
        start(activity, clipId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Null when started without "clip_id".
        clipId = getIntent().getStringExtra("clip_id");
        setContentView(R.layout.activity_help_requests);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.help_wait_me_reply_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so returning after an answer refreshes the list. A new
        // callback, adapter and listener replace the old ones each time.
        ZhiyueApplication.getInstance().getZhiyueModel().helpWaiting(this, clipId,
                new HelpRequestsCallback(this, (ListView) findViewById(R.id.lv_ahr_requests)));
    }
}
