/*
 * Lists first-level areas for the user to pick a location, then reports the choice through
 * EventBus and closes. onCreateContent lays out the page, sets up the title bar and the list, and
 * then reads the launch extras and requests the area list with CitySelectResponseCallback. Because
 * initRefreshView runs before initData, cityAdapter already exists when the request starts, so
 * adapter methods such as addCityFooter have an adapter to work on. A click posts a
 * CityChangeEvent carrying the clicked position, the adapter item there and the source extra.
 * Lifecycle methods add NBS instrumentation calls around the superclass calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ref.CityChangeEvent;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;
import com.dormevio.zhiyue.android.view.adapter.CityAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import de.greenrobot.event.EventBus;

/**
 * 动态的所在位置
 */

@NBSInstrumented
public class SquareLocationSelectActivity extends ZhiyueSlideActivity implements cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener {

    RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;
    CityAdapter cityAdapter;
    /**
     * Read from the POSTION extra and set to -1 when the extra is absent.
     */
    int postion;
    /**
     * Read from the source extra, defaulting to 0, and passed unchanged into each CityChangeEvent.
     */
    private int source;

    /**
     * The page is started with startActivity, not for a result, so the caller learns the choice
     * only through the CityChangeEvent.
     */
    public static  void start(Activity activity, int postion, int source ) {
        Intent intent = new Intent(activity, SquareLocationSelectActivity.class);
        intent.putExtra("POSTION", postion);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_square_select_main);
        initTitleBar();
        initRefreshView();
        initData();
    }

    private void initData() {

        postion = getIntent().getIntExtra("POSTION", -1);
        source = getIntent().getIntExtra("source", 0);
        // The area list is requested through the application's model, and the response goes to
        // CitySelectResponseCallback holding this activity.
        ZhiyueApplication.getInstance().getAppModel().getFirstLevelArea(this, new CitySelectResponseCallback(this));
    }

    /**
     * 添加城市列表的底部视图
     */
    final void addCityFooter(CityMetaBeanDataItem fistItem) {
        // A null item adds no footer. Otherwise the footer shows the item name followed by " > "
        // in a fixed blue and handles clicks with its own LocationSelectClickListener.
        if (fistItem != null) {
            View tv = View.inflate(this, R.layout.textview_city, null);
            tv.setOnClickListener(new LocationSelectClickListener(this));
            ((TextView) tv.findViewById(R.id.tv_tc_city)).setText(fistItem.getName() + " > ");
            ((TextView) tv.findViewById(R.id.tv_tc_city)).setTextColor(Color.parseColor("#1283FF"));
            cityAdapter.addFooterView(tv);
        }
    }


    private void initRefreshView() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.bgarl_assm);
        // Pull-down refresh is disabled for this page.
        refreshLayout.setPullDownRefreshEnable(false);
        recyclerView = (RecyclerView) findViewById(R.id.rv_assm);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        // The adapter uses the same textview_city layout that the footer inflates, and this
        // activity receives its item clicks through onRVItemClick.
        cityAdapter = new CityAdapter(recyclerView, R.layout.textview_city);
        cityAdapter.setItemClickListener(this);

    }

    private void initTitleBar() {
        View iv_back = findViewById(R.id.iv_amw_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new LocationSelectCloseListener(this));
        //标题
        TextView tv_title = (TextView) findViewById(R.id.tv_amw_title);
        tv_title.setText("选择所在区域");
        findViewById(R.id.tv_hnw_title_right).setVisibility(View.GONE);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The clicked view is marked selected, the event is posted with the adapter item at that
        // position, and then the page closes. The same position value goes to both the event and
        // getItem.
        itemView.setSelected(true);
        EventBus.getDefault().post(new CityChangeEvent(position, cityAdapter.getItem(position), source));
        super.finish();
    }

    @Override
    public void initImmersionBar() {
        // On devices without dark status bar font support, the status bar setup is skipped. When
        // it runs, fitsSystemWindows keeps the content clear of the status bar.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.bg_white)
                    .statusBarDarkFont(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
                    .init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the whole creation, including
        // the superclass setup, falls inside the trace.
        NBSTraceEngine.startTracing(SquareLocationSelectActivity.this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        // onStart and onStop report to NBSApplicationStateMonitor before calling super, matching
        // the other instrumented activities.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
