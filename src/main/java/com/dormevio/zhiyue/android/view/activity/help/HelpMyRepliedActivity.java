/*
 * Lists the help requests that the user replied to. It starts the load once, when the screen is
 * built, and hands the list view to HelpRequestsCallback, which fills the list and sets up row
 * taps.
 */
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
 * The help requests that the user replied to; a row opens the request's answers.
 */
public class HelpMyRepliedActivity extends ZhiyueActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HelpMyRepliedActivity.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_requests);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.help_my_replied_title);
        // The load runs only in initViews, so the list does not refresh when the user comes back
        // to this screen.
        ZhiyueApplication.getInstance().getZhiyueModel().helpReplied(this,
                new HelpRequestsCallback(this, (ListView) findViewById(R.id.lv_ahr_requests)));
    }
}
