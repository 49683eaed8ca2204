/*
 * Shows the message list for one message id and pages its feed from the shared ZhiyueModel. Each
 * page request goes through groupMsg with the current pageCursor. loadFirstPage resets the cursor
 * and uses a first-page callback, while loadNextPage reuses the stored cursor with a feed
 * callback. The remaining lifecycle overrides wrap the superclass calls in NetworkBench
 * instrumentation.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class MsgListActivity extends ZhiyueSlideActivity {

    private ZhiyueModel zhiyueModel;
    private String msgId;//消息id
    String reportType;//区别入口

    FeedListAdapter<MixFeedItemBvo> feedAdapter;
    private LoadMoreListView listView;

    String pageCursor;

    /**
     * Sets only MSG_ID, so getStringExtra returns null for REPORT_TYPE when this entry point is
     * used.
     */
    public static void startWithMsgId(Activity x, String msgId) {
        Intent i = new Intent(x, MsgListActivity.class);
        i.putExtra("MSG_ID", msgId);
        x.startActivity(i);
    }

    /**
     * Same launch as startWithMsgId, but it also carries REPORT_TYPE so the screen can tell which
     * entry point opened it.
     */
    public static void startWithReportType(Activity x, String msgId, String reportType) {
        Intent i = new Intent(x, MsgListActivity.class);
        i.putExtra("MSG_ID", msgId);
        i.putExtra("REPORT_TYPE", reportType);
        x.startActivity(i);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_key_word_feed);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);

        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();

        //init titleBar
        findViewById(R.id.iv_amw_back).setOnClickListener(new BackClickListener(this));

        //init data
        Intent intent = getIntent();
        // Both extras are read only in setupContent, so the id stays fixed for this instance.
        msgId = intent.getStringExtra("MSG_ID");
        reportType = intent.getStringExtra("REPORT_TYPE");

        //init listView
        listView = (LoadMoreListView) findViewById(R.id.lmlv_akwf);
        // The adapter gets the list view together with item-click and load listeners that are
        // given this activity; the reference is kept in feedAdapter.
        feedAdapter = new MsgListAdapter(this, this, listView, null,
                new MsgListItemClickListener(this),
                new MsgListLoadListener(this));

        // Pull-to-refresh is switched off, so pull gestures do not reload the list.
        listView.setPullToRefreshEnabled(false);
    }

    // load first page feed
    final void loadFirstPage() {
        // The cursor is reset before the request so the first page never reuses a cursor left from
        // earlier paging.
        pageCursor = "";
        zhiyueModel.groupMsg(this, msgId, pageCursor, new MsgFirstPageCallback(this));
    }

    // load next page feed
    final void loadNextPage() {
        // Sends whatever pageCursor holds now, so this should follow a first-page load rather than
        // run on its own.
        zhiyueModel.groupMsg(this, msgId, pageCursor, new MsgListFeedCallback(this));
    }

    final void setTitleText(String title) {
        TextView titleTextView = (TextView) findViewById(R.id.tv_amw_title);
        titleTextView.setText(title);
    }

    @Override
    public void initImmersionBar() {
        // The status bar is styled only where dark status-bar text is supported; otherwise
        // immersionBar is left unchanged.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.bg_white)
                    .statusBarDarkFont(true)
                    .keyboardMode(512)
                    .init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the measured span includes
        // the superclass setup.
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
        // The begin and end markers bracket super.onRestart so its time is recorded; onResume
        // follows the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is notified before the superclass, and onStop mirrors this step with
        // activityStopped.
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
