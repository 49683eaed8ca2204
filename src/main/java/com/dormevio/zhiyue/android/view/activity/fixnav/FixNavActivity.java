/*
 * Sets up the main frame's screen with three bottom tabs and keeps the shown tab's position in
 * index. Each tab is a tab view paired with a page view at the same position in TAB_IDS and
 * PAGE_IDS. setupContent builds the screen once, shows the tab named by the intent, and for a
 * signed-in user starts the browse-record count; onNewIntent switches tabs when startWithIndex
 * reopens the screen. The open methods take a View so that they can serve as click handlers, and
 * six of the ten go through signedIn first.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListFragment;
import com.dormevio.zhiyue.android.view.activity.AboutActivity;
import com.dormevio.zhiyue.android.view.activity.SquareSearchActivity;
import com.dormevio.zhiyue.android.view.activity.article.SelectPublishActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.NewFriendsActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ProfileBrowseRecordsListActivity;
import com.dormevio.zhiyue.android.view.activity.coupon.MyCouponListActivity;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.MyTicketListActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketListActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyWalletActivity;
import com.dormevio.zhiyue.android.view.badge.RecordCountTextCounter;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

/**
 * The main screen with its fixed tabs at the bottom: the home (the main frame's channels and
 * content), the messages and the user's own page.
 */
public class FixNavActivity extends MainFrameActivity {

    public static final int REQUEST_MESSAGE_CENTER = 101;
    /**
     * Request code for the new-friends screen; onActivityResult matches it to record when that
     * screen was last seen.
     */
    static final int REQUEST_NEW_FRIENDS = 102;

    /**
     * Parallel to PAGE_IDS: position i of both arrays is one tab, so they must keep the same
     * length and order, because showTab walks PAGE_IDS with TAB_IDS.length.
     */
    static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_message, R.id.tab_mine};
    static final int[] PAGE_IDS = {R.id.page_home, R.id.page_message, R.id.page_mine};

    /**
     * Position of the shown tab, always within 0..2 once showTab has run.
     */
    int index;

    /**
     * Opens (or brings back) the main screen on the tab at index.
     */
    public static void startWithIndex(Activity activity, int index) {
        Intent intent = new Intent(activity, FixNavActivity.class);
        intent.putExtra("index", index);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance: it closes the screens above it and
        // delivers the intent to onNewIntent rather than stacking a second main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        findViewById(R.id.main_tabs).setVisibility(View.VISIBLE);
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(new TabClickListener(this, i));
        }
        findViewById(R.id.header_search).setVisibility(View.VISIBLE);
        findViewById(R.id.header_publish).setVisibility(View.VISIBLE);
        // After recreation the fragment manager restores the conversation list itself, so adding
        // it again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.message_conversations, new CuttConversationListFragment()).commit();
        }
        // Only a signed-in user has browse records to count; the task fills the count view when it
        // finishes.
        if (!application.getZhiyueModel().isUserAnonymous()) {
            new RecordCountTask(new RecordCountTextCounter((TextView) findViewById(R.id.mine_browse_record_count))).execute();
        }
        // A missing extra opens the home tab, position 0.
        showTab(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaulting to the current index keeps the shown tab when the new intent carries no
        // index.
        showTab(intent.getIntExtra("index", index));
    }

    void showTab(int index) {
        // Out-of-range input falls back to home: 5 or -1 become 0, while 2 stays 2.
        this.index = index < 0 || index >= TAB_IDS.length ? 0 : index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == this.index);
            findViewById(PAGE_IDS[i]).setVisibility(i == this.index ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A row that needs the user opens the login screen for an anonymous user.
     */
    boolean signedIn() {
        if (application.getZhiyueModel().isUserAnonymous()) {
            VipLoginActivity.start(this);
            return false;
        }
        return true;
    }

    public void openSearch(View view) {
        SquareSearchActivity.start(this, params.clipId);
    }

    public void openPublish(View view) {
        // The click is recorded before the publish chooser opens.
        new ClickTracker().track(ClickTracker.EntrySourceTypes.HOME_POST);
        SelectPublishActivity.start(this);
    }

    public void openNewFriends(View view) {
        if (signedIn()) {
            NewFriendsActivity.start(this, REQUEST_NEW_FRIENDS);
        }
    }

    public void openUserPage(View view) {
        if (signedIn()) {
            UserInfoIntents.openUserInfo(this, application.getZhiyueModel().getUserId(), false);
        }
    }

    public void openWallet(View view) {
        if (signedIn()) {
            MyWalletActivity.start(this);
        }
    }

    public void openTickets(View view) {
        if (signedIn()) {
            MyTicketListActivity.start(this);
        }
    }

    public void openOffers(View view) {
        // Offers need no sign-in, so this row skips the signedIn check.
        TicketListActivity.start(this, "", 1);
    }

    public void openCoupons(View view) {
        if (signedIn()) {
            MyCouponListActivity.start(this, null);
        }
    }

    public void openBrowseRecords(View view) {
        if (signedIn()) {
            ProfileBrowseRecordsListActivity.start(this);
        }
    }

    public void openAbout(View view) {
        AboutActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the new-friends screen, whatever its resultCode, stamps the current time
        // as this user's last view of new friends.
        if (requestCode == REQUEST_NEW_FRIENDS) {
            application.getUserSettings().setViewNewFriendsLast(application.getZhiyueModel().getUserId(), System.currentTimeMillis());
        }
    }

    /**
     * Static, so it holds the activity and its tab position as explicit fields; setupContent gives
     * each tab one instance.
     */
    static class TabClickListener implements View.OnClickListener {
        final FixNavActivity activity;
        final int index;

        TabClickListener(FixNavActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            activity.showTab(index);
        }
    }
}
