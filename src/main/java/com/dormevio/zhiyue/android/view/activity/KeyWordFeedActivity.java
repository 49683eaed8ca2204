/*
 * Shows a paged feed of items for one keyword or tag, together with a follow button and a prompt
 * to turn on notifications. The static start method packs the clip, category, keyword and list
 * type into the intent, and setupContent reads them back. setupContent then sets the title, asks
 * the model for the current follow status and builds the list adapter. Page loads, follow changes
 * and the status query all go through the shared ZhiyueModel, using callback objects that receive
 * this activity. Those callbacks can therefore reach package-visible state such as pageCursor,
 * inform, followState and the follow views.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 关键字主列表
 */
@NBSInstrumented
public class KeyWordFeedActivity extends ZhiyueSlideActivity {

    /**
     * Shared application model used for every request here; it is assigned in setupContent, so it
     * is null before that runs.
     */
    ZhiyueModel zhiyueModel;

    /**
     * Request code checked in onActivityResult; a result of 1 for it repeats follow with the
     * stored followState.
     */
    int followRequestCode = 102;
    int followState;

    /**
     * Entry source for clicks that start on this screen; it is static, so every instance shares
     * one value.
     */
    static String entry = ClickTracker.EntrySourceTypes.KEYWORD_FEED;

    String categoryId;
    private String clipId;//板块
    /**
     * Always sent as an empty string, because this class never assigns it.
     */
    private String tags = ""; //标签
    String type;  //列表类型
    private String name;

    FeedListAdapter<MixFeedItemBvo> feedAdapter;
    private LoadMoreListView listView;

    String pageCursor;
    String inform ;
    TextView followView;
    private TextView keyDescView;
    View followContainer;
    private View notificationContainer;

    /**
     * Each argument goes under its own extra key, and these keys must match the ones read in
     * setupContent; key is stored as "name" and becomes both the title and the prefix of the
     * description label.
     */
    public static void start(Activity x, String clipId, String categoryId, String key, String type) {
        Intent i = new Intent(x, KeyWordFeedActivity.class);
        i.putExtra("clipId", clipId);
        i.putExtra("categoryId", categoryId);
        i.putExtra("name", key);
        i.putExtra("type", type);
        x.startActivity(i);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_key_word_feed);
        // initSlidingMenu must run before slidingMenu is used on the next line.
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);

        // Must be set before initFollowViews below, which sends a request through it.
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();

        this.notificationContainer = findViewById(R.id.ll_akwf_open_notification);
        findViewById(R.id.btn_akwf_open_notification).setOnClickListener(new KeyWordFeedBackListener(this));

        // The extras are read before initTitleBar and initFollowViews because both use name and
        // type; an extra that is absent leaves its field null.
        Intent intent = getIntent();
        clipId = intent.getStringExtra("clipId");
        categoryId = intent.getStringExtra("categoryId");
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");
        initTitleBar();
        initFollowViews();

        //init listView
        listView = (LoadMoreListView) findViewById(R.id.lmlv_akwf);
        // The item click and load listeners are each given this activity, and its loadFirstPage
        // and loadNextPage methods are package-visible, so those listeners can call them.
        feedAdapter = new KeyWordFeedAdapter(this, this, listView, null,
                new KeyWordFeedItemClickListener(this),
                new KeyWordFeedLoadListener(this));
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Checked on every resume, so the prompt disappears once the user turns on notifications
        // in system settings and comes back.
        notificationContainer.setVisibility(NotificationManagerCompat.from(this).areNotificationsEnabled()
                ? View.GONE : View.VISIBLE);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    // load first page feed
    final void loadFirstPage() {
        // Resetting the cursor and inform to empty strings starts the query from the beginning; a
        // call made after paging still fetches the first page.
        pageCursor = "";
        inform = "";
        zhiyueModel.categoryItems(this, categoryId, clipId, pageCursor, inform, tags, type, new LoadFirstPageCallback(this));
    }

    // load next page feed
    final void loadNextPage() {
        // Sends pageCursor and inform unchanged, so which page comes back depends on whatever last
        // set them after the previous load.
        zhiyueModel.categoryItems(this, categoryId, clipId, pageCursor, inform, tags, type, new LoadNextPageCallback(this));
    }

    // follow, unfollow & buttonStatus
    private void initFollowViews() {
        followContainer = findViewById(R.id.ll_akwf_follow);
        // Stays hidden until the follow status is known; FollowingTagCallback is handed this
        // activity along with the views found below.
        followContainer.setVisibility(View.GONE);

        keyDescView = (TextView) findViewById(R.id.tv_akwf_key_desc);
        followView = (TextView) findViewById(R.id.tv_akwf_follow);

        // A type of "1" labels the list as related positions, and any other type labels it as
        // related posts.
        if (StringUtils.equals("1", type))
            keyDescView.setText(name + "相关职位：");
        else
            keyDescView.setText(name + "相关帖子：");

        zhiyueModel.followingTag(this, categoryId, type, new FollowingTagCallback(this));
    }

    // follow or unfollow
    final void follow(int followState) {
        // Clicks are turned off before the request so a second tap cannot send another one;
        // nothing here turns them back on, so that is left to FollowCallback.
        followView.setClickable(false);
        zhiyueModel.follow(this, categoryId, followState, type, new FollowCallback(this, followState));
    }

    // titleBar
    private void initTitleBar() {
        findViewById(R.id.iv_amw_back).setOnClickListener(new TitleBackClickListener(this));

        TextView titleTextView = (TextView) findViewById(R.id.tv_amw_title);
        titleTextView.setText(name);
    }

    @Override
    public void initImmersionBar() {
        // On devices that cannot show dark status bar text, nothing is set up and immersionBar
        // keeps the value the superclass left.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.bg_white)
                    .statusBarDarkFont(true)
                    .keyboardMode(512)
                    .init();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 with result code 1 retries the follow, reusing whatever
        // followState holds at that moment.
        if (requestCode == followRequestCode && resultCode == 1)
            follow(followState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each NBS call wraps a lifecycle super call so the monitoring agent can time it; keep
        // them in this order around super.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
