/*
 * A thin screen that hands its whole lifecycle to one TicketListController. start packs a title
 * and a list type into the intent, and initViews builds the controller from them on the layout's
 * root view. Each later callback (resume, pause, result, back, destroy) is forwarded to that
 * controller. initViews therefore has to run before onResume, and the resumed flag tells the
 * controller whether a refresh is the first one.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The screen of the coupons near the user (TicketListController does its work): recommended
 * tickets of a list type, with headlines, tabs and the place they are near.
 */
public class TicketListActivity extends ZhiyueActivity {

    TicketListController controller;
    /**
     * False until the first onResume finishes, then true for the rest of this screen's life.
     */
    boolean resumed;

    public static void start(Activity activity, String title, int type) {
        // The type is read back in initViews with a fallback of 1 when the extra is absent.
        activity.startActivity(new Intent(activity, TicketListActivity.class).putExtra("title", title).putExtra("type", type));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ticket_list);
        controller = new TicketListController(this, findViewById(R.id.tickey_list_root), getIntent().getStringExtra("title"),
                getIntent().getIntExtra("type", 1), true);
        controller.inflateStubView(savedInstanceState, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read before it is set, so the first resume passes true and every later
        // resume passes false.
        controller.refreshData(null, !resumed);
        resumed = true;
    }

    @Override
    protected void onPause() {
        controller.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The controller gets the first chance at Back, and the screen closes only when it returns
        // false.
        if (!controller.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before the activity's own teardown runs.
        controller.onDestroy();
        super.onDestroy();
    }
}
