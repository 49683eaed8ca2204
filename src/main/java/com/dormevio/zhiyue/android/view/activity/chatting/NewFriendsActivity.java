/*
 * Shows the current user's new friends as one vertical list: a title row first, then one row for
 * every item of every NewFriendsMeta group, flattened in group order. onCreateContent wires the
 * RecyclerView and adapter, then asks ZhiyueModel for the data through NewFriendsCallback, and the
 * list content is replaced through setFriends. Each item row carries a status button (invite,
 * followed or follow) and a delete button revealed by sliding the row; delete goes through
 * removeFriend to the model. The adapter remembers the one SlidingView currently open so another
 * row opening can close it. The remaining lifecycle overrides wrap the superclass calls with NBS
 * instrumentation.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.widget.SlidingView;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NewFriendsActivity extends FrameActivity {


	/**
	 * Taken from the application in onCreateContent; every load and remove request in this screen
	 * goes through it.
	 */
	ZhiyueModel zhiyueModel;

	private RecyclerView friendsList;
	FriendsAdapter adapter;

	private UserPreferences userSettings;

	/**
	 * Started for a result, so the launching activity gets onActivityResult with this requestCode
	 * when this screen finishes.
	 */
	public static void start(Activity context, int requestCode) {
		Intent intent = new Intent(context, NewFriendsActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.activity_new_friends);
		setSlideBackEnabled(false);
		// Must be set before loadNewFriends, which calls zhiyueModel; initList also runs before
		// the request, so the adapter exists before any result can arrive.
		zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		userSettings = ZhiyueApplication.getInstance().getUserSettings();
		setHeaderTitle(R.string.new_friends_title);
		initList();
		loadNewFriends();
	}

	@Override
	protected void setHeaderTitle(int titleId) {
		// Runs on every title change, so the right header button stays hidden whatever title is
		// set.
		super.setHeaderTitle(titleId);
		//隐藏按钮
		findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
	}

	/**
	 * 加载新的朋友
	 */
	private void loadNewFriends() {
		// The callback receives this activity; loading results are handled there, not in this
		// method.
		zhiyueModel.getNewFriends(this, new NewFriendsCallback(this));
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		friendsList = (RecyclerView) findViewById(R.id.rv_nf);

		// The adapter starts with an empty list, so until data arrives only the title row is
		// shown.
		adapter = new FriendsAdapter(getActivity());
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
				LinearLayoutManager.VERTICAL, false);
		friendsList.setLayoutManager(layoutManager);
		friendsList.setAdapter(adapter);

	}


	///////////////////////////////////////////////////////////////////////////
	// FriendsAdapter
	///////////////////////////////////////////////////////////////////////////
	class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingView.SlidingButtonListener {
		/**
		 * Holds the groups; rows are not stored, they are derived from the groups' items on every
		 * bind and count.
		 */
		private List<NewFriendsMeta> friends = new ArrayList<>();
		private List<NewFriendsMeta> friendsBackup = new ArrayList<>();
		Context context;

		/**
		 * The row whose delete button is currently slid open, or null when none is.
		 */
		private SlidingView openedItem;

		public FriendsAdapter(Context context) {
			this.context = context;
		}

		/**
		 * A null list empties the adapter instead of failing; either way notifyDataSetChanged
		 * rebinds every row.
		 */
		public void setFriends(List<NewFriendsMeta> items) {
			if (items != null) {
				this.friends.clear();
				this.friends.addAll(items);
			} else {
				this.friends.clear();
			}
			notifyDataSetChanged();
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			View view = null;
			// Type values come from getItemViewType: 2 for the title at row 0, 1 for every item
			// row; any other type returns a null holder.
			if (viewType == 2) {
				view = LayoutInflater.from(context).inflate(R.layout.layout_new_friends_title, parent, false);
				holder = new TitleViewHolder(view);
			} else if (viewType == 1) {
				view = LayoutInflater.from(context).inflate(R.layout.layout_new_friends_item, parent, false);
				holder = new ItemViewHolder(view);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int itemCount = countItems(friends);

			// Row 0 is the fixed title; every other row is an item, so item rows are numbered from
			// 1.
			if (position == 0) {
				TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
				titleViewHolder.titleView.setText("新的朋友");
				titleViewHolder.lineView.setVisibility(View.GONE);
			} else {
				ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
				// Set on every bind because holders are reused; the content part is fixed to
				// DisplayUtils.width inside the sliding row.
				itemViewHolder.contentLayout.getLayoutParams().width = DisplayUtils.width;
				int preCount = 0;
				// Accumulates group sizes until the running total reaches the row; e.g. groups of
				// 3 and 2 items, row 4: the total is 3 after the first group, 5 after the second,
				// so the item lies in the second group.
				for (NewFriendsMeta meta : friends) {
					List<NewFriendsMeta.ItemsBean> items = meta.getItems();
					if (items != null) {
						preCount += items.size();
						if (preCount >= position) {
							// Counts back from the group's end; for the example, 2 - 1 - (5 - 4) =
							// 0, the first item of the second group, while row 1 gives 3 - 1 - (3
							// - 1) = 0 in the first group.
							int indexOfList = items.size() - 1 - (preCount - position);
							NewFriendsMeta.ItemsBean itemsBean = items.get(indexOfList);
							bindItem(position, itemViewHolder, itemsBean);
							break;
						}
					}
				}
			}
		}

		/**
		 * 绑定数据
		 *
		 * @param position
		 * @param itemViewHolder
		 * @param itemsBean
		 */
		private void bindItem(int position, ItemViewHolder itemViewHolder, NewFriendsMeta.ItemsBean itemsBean) {
			if (StringUtils.isNotBlank(itemsBean.getIcon())) {
				ImageLoaderHolder.getInstance().displayImage(itemsBean.getIcon(), itemViewHolder.avatarView);
			} else {
				itemViewHolder.avatarView.setImageResource(R.drawable.default_avatar_ios7);
			}
			itemViewHolder.localNameView.setText(itemsBean.getHead());

			if (StringUtils.isNotBlank(itemsBean.getBottom())) {
				itemViewHolder.remarksView.setVisibility(View.VISIBLE);
				itemViewHolder.remarksView.setText(itemsBean.getBottom());
			} else {
				itemViewHolder.remarksView.setVisibility(View.GONE);
			}

			// The status button depends on the item's user id and follow flag, so it is rebuilt on
			// each bind, not kept from a recycled row.
			updateStatus(itemViewHolder, itemsBean, position);

			itemViewHolder.sortKeyView.setVisibility(View.GONE);
			itemViewHolder.slidingView.setScrollable(true);
			// Closing here stops a recycled holder from showing a new item with its delete button
			// still slid out.
			itemViewHolder.slidingView.closeOpenedItem();
			itemViewHolder.slidingView.setSlidingButtonListener(this);

			// The listener keeps the position from bind time; removeItem calls
			// notifyDataSetChanged, which rebinds rows and gives them fresh positions.
			itemViewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, itemsBean, position));
		}

		/**
		 * 移除朋友
		 *
		 * @param itemsBean
		 * @param position
		 */
		final void removeFriend(NewFriendsMeta.ItemsBean itemsBean, int position) {
			// The friend is identified to the server by mobile number; the callback gets this
			// adapter and the row position.
			zhiyueModel.removeNewFriend(NewFriendsActivity.this, itemsBean.getMobile(), new RemoveFriendCallback(this, position));
		}

		/**
		 * 移除第position个对象
		 *
		 * @param position 移除position对象
		 */
		final void removeItem(int position) {
			// Maps the 1-based row position onto the flattened items of all groups, as in
			// onBindViewHolder, and removes that item from its group.
			int preCount = 0;
			for (NewFriendsMeta meta : friends) {
				List<NewFriendsMeta.ItemsBean> items = meta.getItems();
				if (items != null) {
					preCount += items.size();
					if (preCount >= position) {
						// Same formula as onBindViewHolder; e.g. groups of 3 and 2, row 5: total
						// 5, index 2 - 1 - 0 = 1, the last item of the second group.
						items.remove(items.size() - 1 - (preCount - position));
						break;
					}
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * 更新状态
		 *
		 * @param itemViewHolder
		 * @param itemsBean
		 * @param position
		 */
		private void updateStatus(ItemViewHolder itemViewHolder, NewFriendsMeta.ItemsBean itemsBean, int position) {
			// Three states: no user id gives the invite button, a focus value of "1" gives the
			// non-clickable followed label without background, anything else gives the follow
			// button with FollowClickListener.
			if (StringUtils.isBlank(itemsBean.getUserId())) {
				itemViewHolder.statusView.setText("邀请");
				itemViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.iOS7_f0__district));
				itemViewHolder.statusView.setBackgroundResource(R.drawable.shape_f_4_f0_1);
				itemViewHolder.statusView.setOnClickListener(new InviteClickListener(this));
			} else if (StringUtils.equals("1", itemsBean.getFocus())) {
				itemViewHolder.statusView.setText("√已关注");
				itemViewHolder.statusView.setTextColor(getResources().getColor(R.color.iOS7_c__district));
				itemViewHolder.statusView.setBackgroundResource(0);
				itemViewHolder.statusView.setClickable(false);
			} else {
				itemViewHolder.statusView.setText("+ 关注");
				itemViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.iOS7_f__district));
				itemViewHolder.statusView.setBackgroundResource(R.drawable.shape_f_4_g_1_blue);
				itemViewHolder.statusView.setOnClickListener(new FollowClickListener(this, itemsBean, position));
			}
		}

		@Override
		public int getItemCount() {
			// One extra row for the title, so with zero items the list still shows one row.
			int size = countItems(friends);
			if (size == 0) {
				return size + 1;
			}
			return size + 1;
		}

		/**
		 * 计算所有item的数量
		 *
		 * @param friends
		 * @return
		 */
		private int countItems(List<NewFriendsMeta> friends) {
			int size = 0;
			// Null groups and groups with a null item list add nothing to the count.
			if (friends != null && friends.size() != 0)
				for (NewFriendsMeta meta : friends) {
					if (meta != null && meta.getItems() != null) {
						size += meta.getItems().size();
					}
				}
			return size;
		}

		@Override
		public int getItemViewType(int position) {
			// Must agree with onBindViewHolder, which casts row 0 to TitleViewHolder and every
			// other row to ItemViewHolder.
			if (position == 0) {
				return 2;
			}
			return 1;
		}

		@Override
		public void onSlidingOpen(View view) {
			// bindItem attaches this listener only to SlidingView rows, which the cast depends on.
			openedItem = (SlidingView) view;
		}

		@Override
		public void onOtherSlidingOpen(SlidingView openedButton) {
			// Keeps at most one row open: a different row starting to open closes the one recorded
			// in openedItem.
			if (hasOpenedItem() && openedItem != openedButton) {
				closeOpenedItem();
			}
		}

		public void closeOpenedItem() {
			openedItem.closeOpenedItem();
			openedItem = null;
		}

		public Boolean hasOpenedItem() {
			return openedItem != null ? true : false;
		}

		class TitleViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;
			View lineView;

			public TitleViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView) itemView.findViewById(R.id.tv_nft_title);
				lineView = itemView.findViewById(R.id.line_nft);
			}
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			View rootView;
			ImageView avatarView;
			TextView localNameView;
			TextView remarksView;
			TextView sortKeyView;
			TextView statusView;
			TextView deleteView;
			ViewGroup contentLayout;
			SlidingView slidingView;

			public ItemViewHolder(View itemView) {
				super(itemView);
				rootView = itemView;
				avatarView = (ImageView) itemView.findViewById(R.id.iv_nfi_avatar);
				localNameView = (TextView) itemView.findViewById(R.id.tv_nfi_local_name);
				remarksView = (TextView) itemView.findViewById(R.id.tv_nfi_remarks);
				sortKeyView = (TextView) itemView.findViewById(R.id.tv_nfi_sortkey);
				statusView = (TextView) itemView.findViewById(R.id.tv_nfi_status);
				deleteView = (TextView) itemView.findViewById(R.id.tv_sv_delete);
				contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
				slidingView = (SlidingView) itemView.findViewById(R.id.sv_nfi);
			}
		}
	}

	@Override
	public void setImmersionBar() {
		// On devices without dark status-bar font support the immersionBar field is left
		// unchanged.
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
		// Tracing starts before super.onCreate so the whole creation, including onCreateContent,
		// falls inside the traced span.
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
		// Each lifecycle override brackets the superclass call with NBS begin and end markers for
		// this class name.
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
