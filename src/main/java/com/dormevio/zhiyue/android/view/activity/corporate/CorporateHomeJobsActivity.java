/*
 * Shows a refreshable, paged list of job feed items for the user id passed through start().
 * onCreateContent runs initData, then initView, then loadJobs(userId, true). That order makes sure
 * the adapter exists before the list is bound, and the list exists before a load starts.
 * JobsLoader and its JobsLoadCallback, plus the refresh, load-more and back listeners, all receive
 * this activity. The package and public methods below, setData, showNoData, setHasMore,
 * completeRefresh, hasMoreData and isRefreshing, are the state they can read and change. The
 * lifecycle overrides only wrap the base calls with instrumentation.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.MarkerAnnotation;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty and is filled through setData once jobs arrive.
 */
@MarkerAnnotation(32)
@NBSInstrumented
public class CorporateHomeJobsActivity extends FrameActivityBase {

    private View rootView;
    private ViewStub loadFailedStub;
    private CorporateHomeJobsAdapter adapter;
    String userId;
    LoadMoreListView jobsListView;
    LoadFailedHelper loadFailedHelper;
    private TextView tvTitle;
    private RelativeLayout headerLayout;
    ZhiyueModel zhiyueModel;

    /**
     * The id is stored under the "userId" extra, which initData reads back. A missing extra leaves
     * userId null.
     */
    public static void start(Context context, String userId) {
        Intent starter = new Intent(context, CorporateHomeJobsActivity.class);
        starter.putExtra("userId", userId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_corporate_home_jobs);
        initData();
        initView();
        // The first load passes clearData=true.
        loadJobs(userId, true);
    }

    private void initData() {
        this.userId = getIntent().getStringExtra("userId");
        this.zhiyueModel = ZhiyueApplication.getApp().getZhiyueModel();
        adapter = new CorporateHomeJobsAdapter(this, new ArrayList<MixFeedItemBvo>());
        initFrame();
    }

    /**
     * Each call builds a new loader and callback. clearData tells the loader whether this load
     * replaces or extends what is shown.
     */
    final void loadJobs(String userId, boolean clearData) {
        new JobsLoader(this, clearData, userId).setCallback(new JobsLoadCallback(this)).execute();
    }

    /**
     * Refreshing currently just ends the pull-to-refresh indicator.
     */
    final void refreshList() {
        completeRefresh();
    }

    /**
     * onRefreshComplete is called only while the list reports it is refreshing, so a call after a
     * plain load or load-more changes nothing.
     */
    final void completeRefresh() {
        if (isRefreshing())
            jobsListView.onRefreshComplete();
    }

    final boolean hasMoreData() {
        return this.jobsListView.hasMore();
    }

    final boolean isRefreshing() {
        return this.jobsListView.isRefreshing();
    }

    /**
     * Passes the list straight to the adapter. How it is stored or merged is up to the adapter.
     */
    public void setData(List<MixFeedItemBvo> res) {

        adapter.setData(res);
    }

    /**
     * The text is set before switching into the no-data state so that the state shows the new
     * message.
     */
    public void showNoData(String msg) {
        jobsListView.setNoDataText(msg);
        jobsListView.setNoData();
    }

    /**
     * When there is no more data, the "no more" footer is shown only if the adapter already has
     * items. An empty list keeps its current state, such as one set by showNoData. When more data
     * exists, a fresh LoadMoreListener is attached on every call.
     */
    public void setHasMore(boolean hasMore) {
        if (!hasMore) {
            if (adapter != null && adapter.getCount() > 0) {
                jobsListView.setNoMoreData();
            }
        } else {
            jobsListView.setMore(new LoadMoreListener(this));
        }
    }

    private void initView() {
        loadFailedStub = (ViewStub) findViewById(R.id.corporate_home_jobs_load_failed_stub);
        // The failure view stays in the stub until the helper needs it. RefreshListener handles
        // retry.
        loadFailedHelper = new LoadFailedHelper(loadFailedStub, new RefreshListener(this));
        rootView = findViewById(R.id.oui_root);
        jobsListView = (LoadMoreListView) findViewById(R.id.corporate_Jobs_list);

        headerLayout = (RelativeLayout) findViewById(R.id.header);
        tvTitle = (TextView) headerLayout.findViewById(R.id.tv_real_header_title);
        tvTitle.setText("招聘职位");
        findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));

        // The adapter must already exist here, which is why initData runs first.
        jobsListView.setAdapter(adapter);
        jobsListView.setOnRefreshListener(new PullRefreshListener(this));
    }

    @Override
    public void setupImmersionBar() {
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
