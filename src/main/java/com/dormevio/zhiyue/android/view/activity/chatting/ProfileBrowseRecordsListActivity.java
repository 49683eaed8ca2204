/*
 * Shows a paged list of user browse records in a LoadMoreListView whose RecordListAdapter reports
 * load and refresh through RecordsLoadCallback and RecordsRefreshCallback. loadRecords runs
 * LoadRecordsTask, clearing the cursor field next first on refresh, and hands results to
 * RecordsCallback. BrowseRecordViewHolder fills each row from a DiscoverUser and attaches a click
 * listener for that user. The lifecycle overrides wrap the superclass calls with NBS
 * instrumentation.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUser;
import com.dormevio.zhiyue.android.utils.StringUtils;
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
public class ProfileBrowseRecordsListActivity extends ZhiyueSlideActivity {


	/**
	 * Declared with the generic FeedListAdapter type but always built as RecordListAdapter in
	 * onCreateContent.
	 */
	FeedListAdapter<DiscoverUser> recordAdapter;

	public static void start(Context context) {
		Intent intent = new Intent(context, ProfileBrowseRecordsListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Shared with LoadRecordsTask through the activity reference; set to empty text on refresh.
	 */
	String next;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.find_user);
		initInnerSlide();

		TextView head = (TextView) findViewById(R.id.text_header_title);
		head.setText(R.string.find_browser_record);

		View header_progress = findViewById(R.id.header_progress);
		header_progress.setVisibility(View.GONE);

		LoadMoreListView list = (LoadMoreListView) findViewById(R.id.list);
		list.getListView().setDividerHeight(0);

		// The adapter receives this activity, the row layout, the list view and both callbacks;
		// auto-load is switched off right after creation.
		recordAdapter = new RecordListAdapter(this, getActivity(), R.layout.discovery_item, list,
				null, new RecordsLoadCallback(this), new RecordsRefreshCallback(this), true);
		recordAdapter.setAutoLoad(false);
	}

	final void loadRecords(boolean refresh, boolean success) {
		if (refresh) {
			// Only a refresh clears next; a load-more call leaves it as the last result set it, so
			// the task continues from there.
			next = "";
		}
		// A new task is created for every call; RecordsCallback is told whether this was a
		// refresh.
		new LoadRecordsTask(this).setCallback(new RecordsCallback(this, refresh)).execute();
	}


	@Override
	public void setImmersionBar() {
		if (ImmersionBar.isSupportStatusBarDarkFont()) {
			immersionBar = ImmersionBar.with(this);
			immersionBar.statusBarColor(R.color.iOS7_l__district)
					.statusBarDarkFont(true)
					.init();
		}
	}

	/**
	 * NBS半自动插桩
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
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
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

	class BrowseRecordViewHolder extends UserViewHolder {
		public BrowseRecordViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		protected void setData(Object data) {
			// Null and non-DiscoverUser data leave the row's views as they were.
			if (data == null) {
				return;
			}

			if (data instanceof DiscoverUser) {
				final DiscoverUser user = (DiscoverUser) data;
				nameView.setText(user.getName());
				// City mode shows the big-city area name; otherwise the address is used, with the
				// two placeholder values for an unselected area shown as empty text.
				if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
					addressView.setText(user.getBigcityAreaName());
				} else {
					String addr = user.getAddr();
					if ("未选小区".equals(addr) || "未选地区".equals(addr)) {
						addr = "";
					}
					addressView.setText(addr);
				}

				// Title and content views are hidden when blank, so rows keep no leftover text
				// from a recycled item.
				if (StringUtils.isNotBlank(user.getTitle())) {
					titleView.setText(user.getTitle());
					titleView.setVisibility(View.VISIBLE);
				} else {
					titleView.setVisibility(View.GONE);
				}

				if (StringUtils.isNotBlank(user.getContent())) {
					contentView.setText(user.getContent());
					contentView.setVisibility(View.VISIBLE);
				} else {
					contentView.setVisibility(View.GONE);
				}

				// Blank avatars fall back to the default avatar drawable instead of keeping a
				// previous user's image.
				if (StringUtils.isNotBlank(user.getAvatar())) {
					ImageLoaderHolder.getInstance().displayImageWithOptions(user.getAvatar(), avatarView, ImageLoaderHolder.getAvatarImageOptions());
				} else {
					avatarView.setImageDrawable(ProfileBrowseRecordsListActivity.this.getActivity().getResources().getDrawable(R.drawable.default_avatar_ios7));
				}
				// The listener captures this user, so a click always refers to the record bound
				// last.
				rootView.setOnClickListener(new BrowseRecordClickListener(this, user));
			}
		}
	}



}
