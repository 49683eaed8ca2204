/*
 * Displays a saved carpool post above a list of recommended articles, both handed in as JSON
 * strings through the intent. onSetupView binds the close button, builds the list and adapter in
 * initView, then loadData parses both extras and fills the header and the list. The header view is
 * created once by getHeaderView and shared by the adapter and bindPcInfo, so details written later
 * appear inside the list. A parse failure closes the screen.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedListBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.PcInfoBean;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class CarpoolRecommendActivity extends ZhiyueSlideActivity {
	
	/**
	 * Intent extra keys for the articles JSON and the post JSON that start passes in.
	 */
	public static String EXTRA_ARTICLES = "articles";
	public static String EXTRA_PCINFO = "pcinfo";

	private ZhiyueModel zhiyueModel;
	
	private LoadMoreListView listView;
	private FeedListAdapter adapter;
	private View headerView;
	
	/**
	 * Takes already serialised JSON strings; this screen parses them itself in loadData.
	 */
	public static void start(Activity activity, String articles, String pcinfo) {
		Intent intent = new Intent(activity, CarpoolRecommendActivity.class);
		intent.putExtra(EXTRA_ARTICLES, articles);
		intent.putExtra(EXTRA_PCINFO, pcinfo);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onSetupView(Bundle savedInstanceState) {
		super.onSetupView(savedInstanceState);
		setContentView(R.layout.activity_carpool_recommend);
		super.setBelowOffset();
		slidingMenu.setTouchModeAbove(0);
		zhiyueModel = ZhiyueApplication.getApp().getZhiyueModel();
	    findViewById(R.id.header_finish).setOnClickListener(new RecommendFinishClickListener(this));
	    initView();
	    // Runs after initView, since bindArticles needs the adapter.
	    loadData();
	}
	
	private void loadData() {
		
		Intent i = getIntent();
		try{
			// Both extras are parsed before anything is bound, so an ApiException on either skips
			// all binding and finishes the screen.
			MixFeedListBvo mixFeedListBvo = JsonParser.parseObject(i.getStringExtra(EXTRA_ARTICLES), MixFeedListBvo.class);
			PcInfoBean pcInfoBean = JsonParser.parseObject(i.getStringExtra(EXTRA_PCINFO), PcInfoBean.class);
			bindPcInfo(pcInfoBean);
			bindArticles(mixFeedListBvo);
		} catch (ApiException exception) {
			exception.printStackTrace();
			finish();
		}
		
	}
	
	/**
	 * Fills the post details in the shared header; without a bean or its data the details block is
	 * never made visible.
	 */
	private void bindPcInfo(PcInfoBean pcInfoBean) {
		View header = getHeaderView();
		if (pcInfoBean != null && pcInfoBean.getData() != null) {
			PcInfoBean.DataBean dataBean = pcInfoBean.getData();
			// After showing the block, type 2 gets the first label and any other value the second;
			// the route text is built from the starting point and the destination.
			header.findViewById(R.id.ll_vcrh_pcinfo).setVisibility(View.VISIBLE);
			((TextView)header.findViewById(R.id.tv_vcrh_type)).setText(dataBean.getType() == 2 ? "车找人" : "人找车");
			((TextView)header.findViewById(R.id.tv_vcrh_route)).setText("从"+dataBean.getStarting()+"到"+dataBean.getDestination());
			// Time and comment rows are hidden when blank and shown otherwise; each branch sets
			// visibility explicitly.
			if (StringUtils.isBlank(dataBean.getTime())) {
				header.findViewById(R.id.ll_vcrh_time).setVisibility(View.GONE);
			} else {
				header.findViewById(R.id.ll_vcrh_time).setVisibility(View.VISIBLE);
				((TextView)header.findViewById(R.id.tv_vcrh_time)).setText(dataBean.getTime());	
			}
			((TextView)header.findViewById(R.id.tv_vcrh_phone)).setText(dataBean.getPhone());
			if (StringUtils.isBlank(dataBean.getComment())) {
				header.findViewById(R.id.ll_vcrh_comment).setVisibility(View.GONE);
			} else {
				header.findViewById(R.id.ll_vcrh_comment).setVisibility(View.VISIBLE);
				((TextView)header.findViewById(R.id.tv_vcrh_comment)).setText(dataBean.getComment());
			}
			
		}
	}
	
	/**
	 * Sets the list only when there is at least one article, then marks the adapter as having no
	 * more data, since all articles arrive in the one extra. A null or empty list leaves the
	 * adapter as built.
	 */
	private void bindArticles(MixFeedListBvo mixFeedListBvo) {
		if (mixFeedListBvo != null) {
			MixFeedBvo data = mixFeedListBvo.getData();
			if (data != null && data.getArticles() != null && data.getArticles().size() != 0) {
				adapter.setData(data.getArticles());
				adapter.setNoMoreData();
			}
		}
	}
	
	private void initView() {
		listView = (LoadMoreListView)findViewById(R.id.lmlv_acr);
		// Pull to refresh and its overscroll are switched off; the list only shows the passed-in
		// items.
		listView.setPullToRefreshOverScrollEnabled(false);
		listView.setPullToRefreshEnabled(false);
		// RecommendListAdapter receives the shared header plus refresh and load-more listeners
		// from this package.
		adapter = new RecommendListAdapter(this, this, listView, getHeaderView(), new RecommendRefreshListener(this), new RecommendLoadMoreListener(this));
	}
	
	/**
	 * Inflates the header on the first call and returns the same instance afterwards, so initView
	 * and bindPcInfo work on one view.
	 */
	public View getHeaderView() {
		if (headerView == null) {
			headerView = View.inflate(this, R.layout.view_carpool_recommend_header, null);
		}
		return headerView;
	}

	@Override
	public void initImmersionBar() {
		// 设置共同沉浸式样式
		if (ImmersionBar.isSupportStatusBarDarkFont()) {
			immersionBar = ImmersionBar.with(this);
			immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(512).init();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This and the other lifecycle overrides bracket each super call with networkbench
		// instrumentation calls.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
		return super.onKeyDown(i, keyEvent);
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
