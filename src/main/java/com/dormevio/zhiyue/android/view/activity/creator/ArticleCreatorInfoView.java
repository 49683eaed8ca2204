/*
 * Fills a creator info bar inside an existing view. It sets the avatar, name, role or level, badge
 * and talent icons, gender, merchant tag, a help or skill line, region or join time, and the
 * contact and follow entries. Callers bind data through bindUserInfo (UserInfo plus
 * ArticleCreatorInfo) or bindUser (User). Both share showHelpCount, showTalentIcons, setSex and
 * setRegionAndTime. userId starts as "0" and is only replaced from the card atom inside
 * bindContactActions; the click listeners read it when tapped, so they act on whatever id the last
 * bind left. The call button forwards to the call layout, whose listener either opens a phone
 * dialog or starts a private chat, and the chat path then reports a matching ad click event.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.ref.AdClickEvent;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingLauncher;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.coupon.HistoryRecorder;
import com.dormevio.zhiyue.android.view.widget.FollowButton;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

/**
 * Not a View itself: it wraps an inflated root and keeps references to its children. The click
 * listeners it installs hold a reference back to this instance and read its fields when tapped.
 */
public class ArticleCreatorInfoView {
	
	ZhiyueModel zhiyueModel;
	/**
	 * Creator id used by follow, the login redirect and chat. "0" means no creator is known, which
	 * makes bindContactActions hide both contact entries. It is only replaced when cardAtom
	 * carries an article creator.
	 */
	String userId = "0";

	/**
	 * tip, userName, phone and address are filled by ContactCreatorClickListener from
	 * ArticleCreatorInfo just before the phone dialog opens, and are passed to that dialog.
	 */
	String tip;
	String userName;
	String phone;
	String address;
	/**
	 * When this and actionListener are both non-null, a follow click is handed to the listener
	 * instead of calling the follow API; it is set through setRedPacketData.
	 */
	RedPacketData redPacketData;

	private final View rootView;// 根视图==用户信息栏

	private RelativeLayout userInfoLayout;// 用户信息布局
	private FrameLayout avatarLayout;// 头像布局
	private ImageView creatorAvatar;// 头像
	private ImageView aciCount;// 回答的问题数量的标志
	private ImageView reporterTalent;// 爆料达人标志
	private ImageView shareTalent;// 分享达人标志
	private ImageView interactTalent;// 互动达人标志
	private LinearLayout creatorLabelLayout;// 标签布局
	private TextView creatorName;// 作者名字
	private TextView levelOrRole;// 作者身份
	private VImageView vipIcon;// vIcon
	private TextView corporateTag; //企业认证标签
	private TextView addressAndTime;// 所在地 与发帖时间

	LinearLayout contactLayout;// 联系入口布局
	View callCreatorLayout;// 单打电话入口布局
	private TextView callCreatorButton;// 立即沟通按钮
	private LinearLayout helpLayout;// 提问求助布局
	private TextView helpCountText;// 提问求助显示Text
	private TextView ticketLabel;//降价标签
	private HgImageView hgImage;
	FollowButton followButton;// 关注按钮

	private View whiteForHg; //用来控制hg展开后的空白

	Context context;

	/**
	 * Only read to tell the phone dialog whether the item is an ad (type "ad"); null counts as not
	 * an ad.
	 */
	MixFeedItemBvo mixFeedItemBvo;

	public void setMixFeedItemBvo(MixFeedItemBvo mixFeedItemBvo) {
		this.mixFeedItemBvo = mixFeedItemBvo;
	}

	CardMetaAtom cardAtom;
	CreatorActionListener actionListener;

	/**
	 * Leaves cardAtom and actionListener null, so bindContactActions cannot refresh userId and
	 * follow clicks always take the follow API path.
	 */
	ArticleCreatorInfoView(View rootView) {
		this.rootView = rootView;
		this.context = rootView.getContext();
		this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		initView();
	}

	public ArticleCreatorInfoView(View rootView, CardMetaAtom cardAtom,
			CreatorActionListener actionListener) {
		this.rootView = rootView;
		this.context = rootView.getContext();
		this.cardAtom = cardAtom;
		this.actionListener = actionListener;
		this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		initView();
	}

	/**
	 * Caches each child once. Later binds use these references directly, so rootView's layout must
	 * contain all of these ids.
	 */
	private void initView() {

		userInfoLayout = (RelativeLayout) rootView
				.findViewById(R.id.lay_user_info);

		avatarLayout = (FrameLayout) rootView
				.findViewById(R.id.lay_creatorAvatar);
		creatorAvatar = (ImageView) rootView.findViewById(R.id.creatorAvatar);
		aciCount = (ImageView) rootView
				.findViewById(R.id.iv_aci_count);
		reporterTalent = (ImageView) rootView.findViewById(R.id.reporter_talent);
		shareTalent = (ImageView) rootView.findViewById(R.id.share_talent);
		interactTalent = (ImageView) rootView.findViewById(R.id.interact_talent);
		creatorLabelLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_label_of_creator);
		creatorName = (TextView) rootView
				.findViewById(R.id.creatorName_and_gender);
		levelOrRole = (TextView) rootView.findViewById(R.id.tv_user_level_or_role);
		addressAndTime = (TextView) rootView
				.findViewById(R.id.address_creator_and_post_time);

		contactLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_contact_creator);
		callCreatorLayout = rootView.findViewById(R.id.lay_call_creator);
		callCreatorButton = (TextView) rootView
				.findViewById(R.id.btn_call_creator);
		followButton = (FollowButton) rootView
				.findViewById(R.id.btn_follow_creator);

		helpCountText = (TextView) rootView.findViewById(R.id.tv_aci_help_count);
		helpLayout = (LinearLayout) rootView.findViewById(R.id.ll_aci_help);
		corporateTag = (TextView) rootView.findViewById(R.id.ll_lilhu_corporate_tag);

		ticketLabel = (TextView) rootView.findViewById(R.id.tv_ticket_label);
		vipIcon = (VImageView) rootView.findViewById(R.id.iv_aci_vip_v);
		hgImage = (HgImageView) rootView.findViewById(R.id.iv_aci_hg);

		whiteForHg = rootView.findViewById(R.id.white_for_hg);

	}

	/**
	 * 绑定用户信息
	 *
	 * @param userInfo
	 */
	public void bindUserInfo(Activity activity, boolean needRound,
			String callNumberType, UserInfo userInfo,
			ArticleCreatorInfo creatorInfo) {

		String avatar;
		String name;
		PortalRegion region;
		String addr;
		int level;

		boolean talent;
		boolean reporter;
		boolean share;

		String role;
		int roleId;

		String gender;
		int following;
		boolean corporateAuth;
		boolean isCorporate;

		// Every field is read up front, so userInfo must be non-null.
		name = userInfo.getName();
		avatar = userInfo.getAvatar();
		region = userInfo.getRegion();
		addr = userInfo.getAddr();
		level = userInfo.getLevel();
		talent = userInfo.isTalent();
		reporter = userInfo.isBooleanBreakNewsTalent();
		share = userInfo.isBooleanShareTalent();
		role = userInfo.getRoleTitle();
		roleId = userInfo.getRole();
		gender = userInfo.getGender();
		following = userInfo.getFollowing();
		corporateAuth = userInfo.getCorporateAuth();
		isCorporate = userInfo.getIsCorporate();
		// A blank avatar falls back to a bundled drawable URI; needRound only affects a real
		// avatar.
		if (StringUtils.isNotBlank(avatar)) {
			if (needRound) {
				ImageLoaderHolder.getInstance().displayRoundImage(avatar, creatorAvatar, ImageLoaderHolder.getDefaultOptions());
			} else {
				ImageLoaderHolder.getInstance().displayImage(avatar, creatorAvatar, ImageLoaderHolder.getDefaultOptions());
			}
		} else {
			ImageLoaderHolder.getInstance().displayImage(
					"drawable://2130838117",
					creatorAvatar, ImageLoaderHolder.getDefaultOptions());
		}

		// A blank name leaves whatever text the view already shows, which matters when the bar is
		// rebound.
		if (StringUtils.isNotBlank(name)) {
			creatorName.setText(name);
		}

		// Both start hidden so a rebind never keeps the previous user's role or badge; the
		// branches below turn them back on.
		levelOrRole.setVisibility(View.GONE);
		vipIcon.setVisibility(View.GONE);
		// Precedence: role title first, then badge icon, then (non-corporate only) talent icons or
		// level. A role title also passes the badge data to vipIcon.
		if (StringUtils.isNotBlank(role)){
			vipIcon.setData(userInfo.getvIcon(),userInfo.getvLink());
			//如果为企业认证用户，有roletitle的显示，没有就不显示
			if (isCorporate){
				// Corporate users show the title only when the role id is 1; other corporate roles
				// keep it hidden.
				if (roleId == 1) {
					levelOrRole.setVisibility(View.VISIBLE);
					levelOrRole.setText(role);
				}
			}else{
				levelOrRole.setVisibility(View.VISIBLE);
				levelOrRole.setText(role);
			}

		}else if(!TextUtils.isEmpty(userInfo.getvIcon())) {
			vipIcon.setData(userInfo.getvIcon(),userInfo.getvLink());
		} else {
			if (isCorporate){
				//未认证企业用户，没有设置角色名称，不显示
			}else{
				if (talent||reporter||share){
					showTalentIcons(talent,reporter,share);
				}else {
					// role is always blank on this path, so the ternary takes the format branch:
					// level 3 fills R.string.level_text with "3". Level 0 keeps the text hidden.
					if (StringUtils.isBlank(role)
							&& level != 0) {
						levelOrRole.setVisibility(View.VISIBLE);
						levelOrRole
								.setText(!StringUtils.isNotBlank(role) ? String
										.format(rootView.getContext().getString(
												R.string.level_text), String
												.valueOf(level)) : role);
					} else {
						levelOrRole.setVisibility(View.GONE);
					}
				}
			}

		}

		// following is passed as callNumberType, so its zero or non-zero value picks which contact
		// entry shows.
		bindContactActions(activity, creatorInfo, following);

		// The merchant tag and the gender icon exclude each other. Authenticated merchants get the
		// coloured label, corporate but unauthenticated users get the gray one, and only
		// non-corporate users reach setSex.
		if (corporateAuth){
			//认证商家
			corporateTag.setVisibility(View.VISIBLE);
			corporateTag.setText("认证商家");
			corporateTag.setBackgroundResource(R.drawable.corporate_label);
		}else{
			if (!corporateAuth && isCorporate){
				//未认证
				corporateTag.setVisibility(View.VISIBLE);
				corporateTag.setText("未认证");
				corporateTag.setBackgroundResource(R.drawable.corporate_label_gray);
			}else{
				corporateTag.setVisibility(View.GONE);
				setSex(gender);
			}
		}
		//H0是否有降价标签
		if(userInfo.getTicketStatus()==1){
			ticketLabel.setVisibility(View.VISIBLE);
		}else{
			ticketLabel.setVisibility(View.GONE);
		}

		// The region/time line below is filled only when there is no skill text and no non-zero
		// help count. A vContent line from showHelpCount does not suppress it.
		showHelpCount(userInfo, userInfo.getSkillDesc());

		if(!TextUtils.isEmpty(userInfo.getSkillDesc())||(userInfo.getHelpUser() != null && userInfo.getHelpUser().getHelpCnt() != 0)){
			//用户身份、地区、时间、回答问题数需要显示其中一个
			//优先级为认证身份>回答问题数>地区时间，在拥有高优先级元素的时候，不再显示低优先级元素
		}else{
			setRegionAndTime(region, addr, userInfo.getCreateTime(),
					userInfo.getBigcityAreaName());
		}
		// whiteForHg follows whether an hg icon URL is present, so its spacing appears only
		// together with the image.
		hgImage.setImage(userInfo.getHgIcon());
		whiteForHg.setVisibility(TextUtils.isEmpty(userInfo.getHgIcon()) ? View.GONE : View.VISIBLE);
	}

	/**
	 * If exactly one flag is true, that icon gets the wide 38x14dp whole image. If two or three
	 * are true, each gets the compact 14x14dp image. False flags hide their icon in both cases.
	 * E.g. (true,false,true) shows compact interact and share icons and hides the reporter icon.
	 */
	private void showTalentIcons(boolean talent, boolean reporter, boolean share){
		if ((talent && !reporter && !share)||(!talent && reporter && !share)||(!talent && !reporter && share)){
			if (talent){
				showInteractTalent(true,true);
			}else{
				showInteractTalent(false,false);
			}
			if (reporter){
				showReporterTalent(true,true);
			}else{
				showReporterTalent(false,false);
			}
			if (share){
				showShareTalent(true,true);
			}else{
				showShareTalent(false,false);
			}
		}else{
			if (talent){
				showInteractTalent(true,false);
			}else{
				showInteractTalent(false,false);
			}
			if (reporter){
				showReporterTalent(true,false);
			}else{
				showReporterTalent(false,false);
			}
			if (share){
				showShareTalent(true,false);
			}else{
				showShareTalent(false,false);
			}
		}
	}

	/**
	 * New LinearLayout params are set on every call, with a 4dp left margin separating each icon
	 * from the item before it.
	 */
	private void showShareTalent(boolean isTalent, boolean isAlone){
		if (isTalent){
			shareTalent.setVisibility(View.VISIBLE);
			if (isAlone){
				shareTalent.setImageResource(R.drawable.ico_share_talent_whole);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						DisplayUtils.dp2px(context,38), DisplayUtils.dp2px(context,14));
				linearParams.setMargins(DisplayUtils.dp2px(context,4),0,0,0);
				shareTalent.setLayoutParams(linearParams);
			}else{
				shareTalent.setImageResource(R.drawable.ico_share_talent);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						DisplayUtils.dp2px(context,14), DisplayUtils.dp2px(context,14));
				linearParams.setMargins(DisplayUtils.dp2px(context,4),0,0,0);
				shareTalent.setLayoutParams(linearParams);
			}
		}else{
			shareTalent.setVisibility(View.GONE);
		}
	}

	/**
	 * Same sizing rules as showShareTalent, applied to the reporter icon.
	 */
	private void showReporterTalent(boolean isTalent, boolean isAlone){
		if (isTalent){
			reporterTalent.setVisibility(View.VISIBLE);
			if (isAlone){
				reporterTalent.setImageResource(R.drawable.ico_reporter_talent_whole);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						DisplayUtils.dp2px(context,38), DisplayUtils.dp2px(context,14));
				linearParams.setMargins(DisplayUtils.dp2px(context,4),0,0,0);
				reporterTalent.setLayoutParams(linearParams);
			}else{
				reporterTalent.setImageResource(R.drawable.ico_reporter_talent);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						DisplayUtils.dp2px(context,14), DisplayUtils.dp2px(context,14));
				linearParams.setMargins(DisplayUtils.dp2px(context,4),0,0,0);
				reporterTalent.setLayoutParams(linearParams);
			}
		}else{
			reporterTalent.setVisibility(View.GONE);
		}
	}

	/**
	 * Same sizing rules as showShareTalent, applied to the interact icon.
	 */
	private void showInteractTalent(boolean isTalent,boolean isAlone){
		if (isTalent){
			interactTalent.setVisibility(View.VISIBLE);
			if (isAlone){
				interactTalent.setImageResource(R.drawable.ico_interact_talent_whole);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						DisplayUtils.dp2px(context,38), DisplayUtils.dp2px(context,14));
				linearParams.setMargins(DisplayUtils.dp2px(context,4),0,0,0);
				interactTalent.setLayoutParams(linearParams);
			}else{
				interactTalent.setImageResource(R.drawable.ico_interact_talent);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						DisplayUtils.dp2px(context,14), DisplayUtils.dp2px(context,14));
				linearParams.setMargins(DisplayUtils.dp2px(context,4),0,0,0);
				interactTalent.setLayoutParams(linearParams);
			}
		}else{
			interactTalent.setVisibility(View.GONE);
		}
	}


	/**
	 * "1" shows the male icon and "2" the female one. Any other non-blank value leaves the current
	 * drawable untouched, and a blank value clears it.
	 */
	private void setSex(String gender) {

		if (StringUtils.isNotBlank(gender)) {
			if (StringUtils.equals(gender, "1")) {
				creatorName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ico_male, 0);
			} else {
				if (StringUtils.equals(gender, "2")) {
					creatorName.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.ico_female, 0);
				}
			}
		} else {
			creatorName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

	}

	/**
	 * 设置所在地以及发帖时间
	 *
	 * @param region
	 * @param addr
	 * @param create_time
	 */
	public void setRegionAndTime(PortalRegion region, String addr,
                                 long create_time, String bigcityAreaName) {

		// formatTime failures are swallowed, leaving time empty, so the line can read only the
		// join prefix.
		String time = "";
		try {
			time = DateUtils.formatTime(create_time);
		} catch (Exception e) {
		}

		// City mode shows the big-city area name, or the join time when there is none. Non-city
		// mode shows region plus address. create_time 0 hides the line in both join-time
		// fallbacks.
		if (zhiyueModel.isCity()) {
			if (TextUtils.isEmpty(bigcityAreaName)) {
				if (create_time == 0) {
					addressAndTime.setVisibility(View.GONE);
				} else {
					addressAndTime.setText("已加入生活圈" + time);
					addressAndTime.setVisibility(View.VISIBLE);
				}
			} else {
				// Names longer than five characters are cut to four plus "... ": a 7-character
				// name shows its first 4 characters, while a 5-character name shows in full.
				if (bigcityAreaName.length() > 5) {

					addressAndTime.setText(bigcityAreaName.substring(0, 4)
							+ "... ");
					addressAndTime.setVisibility(View.VISIBLE);
				} else {
					addressAndTime.setText(bigcityAreaName);
					addressAndTime.setVisibility(View.VISIBLE);
				}
			}

		} else {
			if (region != null && StringUtils.isNotBlank(region.getName())) {
				// Example: region 东城 with addr 和平里 gives 东城-和平里 (6 characters), which is shown as
				// 东城-和... .
				String regionAddrStr = "" + region.getName();
				// 未选地区/小区时只显示地址
				if (!"未选地区".equals(regionAddrStr)
						&& !"未选小区".equals(regionAddrStr))
					addr = regionAddrStr + "-" + addr;
				// Guards the length check below when addr was null and no prefix was added.
				if (TextUtils.isEmpty(addr)) {
					addr = "";
				}
				if (addr.length() > 5) {
					String newRegionAddrStr = addr.substring(0, 4);
					addressAndTime.setText(newRegionAddrStr + "... ");
					addressAndTime.setVisibility(View.VISIBLE);
				} else {
					addressAndTime.setText(addr);
					addressAndTime.setVisibility(View.VISIBLE);
				}
			} else {
				if (create_time == 0) {
					addressAndTime.setVisibility(View.GONE);
				} else {
					addressAndTime.setText("已加入生活圈" + time);
					addressAndTime.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Must run after cardAtom is set, because it refreshes userId from the card's creator before
	 * deciding visibility. The listeners installed here read userId at click time.
	 */
	public void bindContactActions(final Activity activity,
			final ArticleCreatorInfo creatorInfo, int callNumberType) {
		if (cardAtom != null && cardAtom.getArticle() != null && cardAtom.getArticle().getCreator() != null)
			userId = cardAtom.getArticle().getCreator().getUserId();

		boolean isForumPost = activity instanceof ArticleForumNewActivity;
		boolean isSecondHand = activity instanceof ArticleSecondHandActivity;

		if (isForumPost || isSecondHand
				|| StringUtils.equals(userId, zhiyueModel.getUserId())
				|| StringUtils.equals(userId, "0")) {
			// 论坛帖子或是自己的文章不显示私信图标
			callCreatorLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.GONE);
		} else {
			// callNumberType 0 shows contactLayout; any other value shows the single call entry
			// instead.
			if (callNumberType == 0) {
				contactLayout.setVisibility(View.VISIBLE);
				callCreatorLayout.setVisibility(View.GONE);
			} else {
				callCreatorLayout.setVisibility(View.VISIBLE);
				contactLayout.setVisibility(View.GONE);
			}
		}

		// A non-blank enrollUrl steers the contact click to private chat even when a phone number
		// exists.
		String enrollUrl = (cardAtom != null && cardAtom.getArticle() != null)
				? cardAtom.getArticle().getEnrollUrl() : null;

		// Listeners are set whatever the visibility, and are replaced on each bind so they carry
		// the current activity and creatorInfo.
		callCreatorLayout.setOnClickListener(new ContactCreatorClickListener(
				this, activity, enrollUrl, creatorInfo));

		// The button only forwards to callCreatorLayout, so both take one click path.
		callCreatorButton.setOnClickListener(new ForwardClickListener(this));

		followButton.setOnClickListener(new FollowClickListener(this, activity));
	}

	/**
	 * An inner class that reads the outer userId, redPacketData and actionListener at click time,
	 * not at construction.
	 */
	@NBSInstrumented
	class FollowClickListener implements View.OnClickListener {

		final Activity activity;
		final ArticleCreatorInfoView owner;

		FollowClickListener(ArticleCreatorInfoView owner, Activity activity) {
			this.owner = owner;
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The enter and exit hooks must pair, so each return path calls exit first.
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// The service is started before the login check, so it also runs for anonymous users.
			zhiyueModel.startZhiyueService();
			// Anonymous users are sent to login with the FOLLOW action and the creator id instead
			// of following.
			if (zhiyueModel.isUserAnonymous()) {// 用户未登录
				VipLoginActivity.start(activity,
						ActionParamsBuilder.ActionType.FOLLOW, userId);
				NBSActionInstrumentation.onClickEventExit();
				return;
			}

			// Red packet mode hands the click to the listener. Otherwise the model follows the
			// creator, and the button stays in the loading state until the callback.
			if (redPacketData != null && actionListener != null) {
				actionListener.onCreatorAction();
			} else {
				final User user = new User();
				user.setId(userId);
				followButton.startLoading();
				zhiyueModel.follow(activity, user,
						new ZhiyueModel.FollowResultListener() {
							@Override
							public void onFollowResult(boolean success,
									String errMsg) {
								// Loading is cleared on both outcomes; a failure keeps the
								// unfollowed state and shows the returned message.
								followButton.setLoading(false);
								if (success) {
									followButton.setFollowed(true);
								} else {
									ToastUtils.showMessage(activity, errMsg);
								}
							}
						});

			}
			NBSActionInstrumentation.onClickEventExit();
		}
	}

	/**
	 * Implemented by the host to take over follow clicks once red packet data is set.
	 */
	public interface CreatorActionListener {
		void onCreatorAction();
	}

	@NBSInstrumented
	class ForwardClickListener implements View.OnClickListener {

		final ArticleCreatorInfoView owner;

		ForwardClickListener(ArticleCreatorInfoView owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// performClick runs the ContactCreatorClickListener installed in bindContactActions.
			if (callCreatorLayout != null)
				callCreatorLayout.performClick();
			NBSActionInstrumentation.onClickEventExit();
		}

	}

	/**
	 * Does nothing unless the card has an article and a creator. reqId defaults to "0" and becomes
	 * the clip meta's string form when present. The method tracks the chat, opens it, records it
	 * through HistoryRecorder and then reports any pending ad click.
	 */
	final void startPrivateChat(Activity activity) {
		if (null == cardAtom || null == cardAtom.getArticle() || null == cardAtom.getArticle().getCreator()) return;
		String reqId = "0";
		if (null != cardAtom.getClip() && null != cardAtom.getClip().getMeta()) {
			reqId = cardAtom.getClip().getMeta().toString();
		}
		EventTracker.openTalkWithType(userId, "article", cardAtom.getArticle().getItemId());

		ChattingLauncher.startPrivateChatting(activity, userId, cardAtom
				.getArticle().getCreator().getName(),
				cardAtom.getArticle().getItemId(), reqId);

		// 记录私信
		ZhiyueApplication application = ZhiyueApplication.getInstance();
		HistoryRecorder historyRecorder = new HistoryRecorder(application);
		historyRecorder.reportChat(cardAtom.getArticle().getCreater(), null);

		// cpc私信后发送此事件
		postCpcState(activity);
	}

	/**
	 * Reads the sticky AdClickEvent without removing it, and reports state "2" for "article" only
	 * when its item id equals this article's item id. Any exception is caught and logged, so the
	 * chat flow that called it is not interrupted.
	 */
	public void postCpcState(Activity activity) { // 通道2发送事件
		try {

			AdClickEvent cpcParameters = EventBus.getDefault().getStickyEvent(
					AdClickEvent.class);

			if (cpcParameters != null) {
				LogUtils.logDebug("ArticleCreatorInfoView",
						"postCpcState cpcParameters" + "  AdId : "
								+ cpcParameters.getFrom() + "   ArticleId: "
								+ cpcParameters.getArticleId() + "    ItemId: "
								+ cpcParameters.getItemId());

			} else {
				LogUtils.logDebug("ArticleCreatorInfoView",
						"postCpcState cpcParameters is null");
			}

			if (cpcParameters != null && cardAtom.getArticle() != null) {

				LogUtils.logDebug("ArticleCreatorInfoView",
						"postCpcState curAtom" + "  ArticleId: "
								+ cardAtom.getArticle().getId() + "    ItemId: "
								+ cardAtom.getArticle().getItemId());
				if (cardAtom.getArticle().getItemId()
						.equals(cpcParameters.getItemId())) {

					zhiyueModel.dataCpcState(activity, cpcParameters.getFrom(),
							cpcParameters.getClipId(), "2", "article",
							new com.okhttplib.callback.JsonHttpCallback<>());
				}
			} else {
				LogUtils.logDebug("ArticleCreatorInfoView",
						"postCpcState cpcParameters or replyMeta is null ");
			}
		} catch (Exception e) {
			LogUtils.logErrorWithTrace("ArticleCreatorInfoView",
					"postCpcState error ", e);
		}
	}

	/**
	 * Restores the defaults: single call entry shown, contactLayout hidden, follow button not
	 * loading. Visibility is not rechecked against userId.
	 */
	public void resetContactState() {
		callCreatorLayout.setVisibility(View.VISIBLE);
		contactLayout.setVisibility(View.GONE);
		followButton.setLoading(false);
	}

	/**
	 * A lighter bind from a User: a plain (never round) avatar, the name set even when blank, and
	 * no corporate tag, ticket label, hg image or contact listeners. Role title and badge are
	 * independent here, so both can show; talent icons or level appear only without a badge. A
	 * null user changes nothing.
	 */
	void bindUser(Activity activity, User user, String callNumberType) {
		if (user != null) {
			String avatar;
			String name;

			PortalRegion region;
			String addr;
			int level;

			boolean talent;
			boolean reporter;
			boolean share;

			String role;
			String gender;

			name = user.getName();
			avatar = user.getAvatar();
			region = user.getRegion();
			addr = user.getAddr();
			level = user.getLevel();
			talent = user.isTalent();
			reporter = user.isBooleanBreakNewsTalent();
			share = user.isBooleanShareTalent();
			role = user.getRoleTitle();
			gender = user.getGender();
			if (StringUtils.isNotBlank(avatar)) {
				ImageLoaderHolder.getInstance().displayImage(avatar, creatorAvatar, ImageLoaderHolder.getDefaultOptions());
			} else {
				ImageLoaderHolder.getInstance().displayImage(
						"drawable://2130838117",
						creatorAvatar, ImageLoaderHolder.getDefaultOptions());
			}
			creatorName.setText(name);

			levelOrRole.setVisibility(View.GONE);
			vipIcon.setVisibility(View.GONE);
			if (StringUtils.isNotBlank(role)) {
				levelOrRole.setVisibility(View.VISIBLE);
				levelOrRole.setText(role);
			}
			if(!TextUtils.isEmpty(user.getvIcon())) {
				vipIcon.setData(user.getvIcon(),user.getvLink());
			}else {
				if (talent||reporter||share){
					showTalentIcons(talent,reporter,share);
				}else {
					if (StringUtils.isBlank(role)
							&& level != 0) {
						levelOrRole.setVisibility(View.VISIBLE);
						levelOrRole
								.setText(!StringUtils.isNotBlank(role) ? String
										.format(rootView.getContext().getString(
												R.string.level_text), String
												.valueOf(level)) : role);
					}
				}
			}
			setSex(gender);

			// 显示回答或求助数量
			showHelpCount(new UserInfo(user), user.getSkillDesc());

			// Same rule as bindUserInfo: region/time is filled only when there is neither skill
			// text nor a help count.
			if(TextUtils.isEmpty(user.getSkillDesc())&&(user.getHelpUser() == null || user.getHelpUser().getHelpCnt() == 0) ){
				setRegionAndTime(region, addr, user.getCreateTime(),
						user.getBigcityAreaName());
			}
		}
	}

	/***
	 * 设置红包信息
	 *
	 * @param redPacketData
	 */
	public void setRedPacketData(RedPacketData redPacketData) {
		// Also switches the follow button to type 1; from then on, follow clicks go to
		// actionListener when one was given.
		this.redPacketData = redPacketData;
		followButton.setType(1);
	}

	/**
	 * Priority: vContent, then skill text, then help count, otherwise hide the line. vContent
	 * shows as "认证身份：" plus the text, with no icon. aciCount shows only in the count branch, where
	 * e.g. count 3 fills R.string.article_owner_help_count with "3".
	 */
	private void showHelpCount(UserInfo user, String skillDesc) {
		String vContent = user.getvContent();
		if (!TextUtils.isEmpty(vContent)) {
			helpCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			helpCountText.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
			helpCountText.setText("认证身份："+vContent);
			helpCountText.setVisibility(View.VISIBLE);
			aciCount.setVisibility(View.GONE);
			helpLayout.setVisibility(View.VISIBLE);
		} else {
			HelpUser helpUser = user.getHelpUser();
			if (StringUtils.isNotBlank(skillDesc)
					|| (helpUser != null && helpUser.getHelpCnt() > 0)) {
				// 用户身份、地区、时间、回答问题数需要显示其中一个
				//优先级为认证身份>回答问题数>地区时间，在拥有高优先级元素的时候，不再显示低优先级元素
				if (helpLayout != null)
					helpLayout.setVisibility(View.VISIBLE);
				if (helpCountText != null) {
					if (StringUtils.isNotBlank(skillDesc)) {
						helpCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						helpCountText.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
						helpCountText.setText(skillDesc);
						aciCount.setVisibility(View.GONE);
					} else if (helpUser.getHelpCnt() > 0) {
						aciCount.setVisibility(View.VISIBLE);
						helpCountText.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
						helpCountText.setText(String.format(context.getString(R.string.article_owner_help_count), "" + helpUser.getHelpCnt()));
					}
				}
			} else {
				if (helpLayout != null)
					helpLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * H0 文章点击电话图标
	 */
	public void clickCallCreator() {
		// Goes through the forward listener, so the same login, self, and phone-or-chat checks
		// run.
		if (callCreatorButton != null) {
			callCreatorButton.performClick();
		}
	}

	/**
	 * 是否隐藏用户信息
	 */
	public void setUserInfoVisibility(int visibility) {
		// Does nothing when the layout has no lay_user_info child.
		if (rootView == null || rootView.findViewById(R.id.lay_user_info) == null) return;
		rootView.findViewById(R.id.lay_user_info).setVisibility(visibility);
	}

	public View getRootView(){
		return rootView;
	}
}
