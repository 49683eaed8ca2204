/*
 * Caches the views of a post author's info block from a root view and fills them from a UserInfo.
 * bindUserInfo sets the avatar, shortened name, post time, comment count and own-post flag, then
 * hands the location line to bindAddress. It next picks the badges: a role title, then a
 * verification icon, talent badges via bindTalents, or a level label. The three per-talent binders
 * show each badge as a wide full-title image or a square icon. The root's context must be an
 * Activity, because it is cast and later used for dp conversion.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.widget.VImageView;

/**
 * 用户信息展示模块
 */
public class UserInfoViewHolder {

	/**
	 * Taken from the root's context in the constructor and used by the talent binders for
	 * dp-to-pixel sizing. bindUserInfo uses its own activity parameter instead.
	 */
	Activity activity;

	private RelativeLayout userInfoRoot;
	private LinearLayout avatarAndCommentNoLayout;
	private final ImageView creatorAvatar;
	private final TextView commentNoText;

	private LinearLayout userInfoLayout;
	private final TextView tvName;// 用户名
	private final TextView ownerLevelText;// 用户标题头衔
	private final View talentLayout;
	private final ImageView reporterTalent;
	private final ImageView shareTalent;
	private final ImageView interactTalent;
	private final TextView creatorFlag; // 自己文章的标志
	private final TextView addressAndTimeText;// 地址和时间
	private final TextView postTimeText;// 时间
	private VImageView vipIcon;// vip认证

	/**
	 * Every view is looked up once here. bindUserInfo calls most of them without null checks, so
	 * the root layout must contain them.
	 */
	public UserInfoViewHolder(View root) {
		activity = (Activity) root.getContext();
		userInfoRoot = (RelativeLayout) root.findViewById(R.id.lay_user_info);
		avatarAndCommentNoLayout = (LinearLayout) root.findViewById(R.id.layout_avatar_and_comment_no);
		creatorAvatar = (ImageView) root.findViewById(R.id.creatorAvatar);
		commentNoText = (TextView) root.findViewById(R.id.text_comment_no);

		// 用户基本信息展示区域
		userInfoLayout = (LinearLayout) root.findViewById(R.id.user_info_layout);
		tvName = (TextView) root.findViewById(R.id.creatorName);
		ownerLevelText = (TextView) root.findViewById(R.id.owner_user_level);
		this.talentLayout = root.findViewById(R.id.ll_fh_talent);
		this.reporterTalent = (ImageView) root.findViewById(R.id.reporter_talent);
		this.shareTalent = (ImageView) root.findViewById(R.id.share_talent);
		this.interactTalent = (ImageView) root.findViewById(R.id.interact_talent);
		this.creatorFlag = (TextView) root.findViewById(R.id.creatorFlag);
		this.addressAndTimeText = (TextView) root.findViewById(R.id.tv_address_and_post_time);
		this.postTimeText = (TextView) root.findViewById(R.id.tv_post_time);
		this.vipIcon = (VImageView) root.findViewById(R.id.iv_acoi_vip_v);

	}

	// 绑定文章创建者的信息
	public void bindUserInfo(Activity activity, String userId, String postUserId, String timeText,
							 String commentText, UserInfo owner, int fromType) {

		// owner must be non-null; every field used below is read from it up front.
		String name = owner.getName();
		String avatar = owner.getAvatar();
		PortalRegion region = owner.getRegion();
		String address = owner.getAddr();
		int level = owner.getLevel();

		boolean isInteractTalent = owner.isTalent();
		boolean isReporterTalent = owner.isBooleanBreakNewsTalent();
		boolean isShareTalent = owner.isBooleanShareTalent();

		String roleTitle = owner.getRoleTitle();

		commentNoText.setVisibility(View.VISIBLE);

		// 是否是自己的文章

		if (!StringUtils.isBlank(userId) &&StringUtils.equals(userId, postUserId)) {
			creatorFlag.setVisibility(View.VISIBLE);
		} else {
			creatorFlag.setVisibility(View.GONE);
		}

		if (StringUtils.isNotBlank(avatar)) {
			ImageLoaderHolder.getImageLoader().displayImage(avatar, creatorAvatar, ImageLoaderHolder.getAvatarOptions());
		} else {
			// A missing avatar URL loads a fixed packaged drawable URI with the same avatar
			// options, so the previous image is not left in place.
			ImageLoaderHolder.getImageLoader().displayImage("drawable://2130838117", creatorAvatar, ImageLoaderHolder
					.getAvatarOptions());
		}

		if (StringUtils.isNotBlank(name)) {
			// Names over 8 characters are cut to the first 7 plus "...". For example, a
			// 10-character name shows 7 characters and "...", while exactly 8 is shown whole. A
			// blank name leaves the previous text unchanged.
			if (name.length() > 8) {
				String shortName = name.substring(0, 7);
				tvName.setText(shortName + "...");
			} else
				tvName.setText(name);
		}

		commentNoText.setText(commentText);
		postTimeText.setText( TextUtils.isEmpty( timeText )? "": timeText );

		bindAddress(region, address, owner, addressAndTimeText);

		// Both views are hidden first so that only the branch below that applies can show one
		// again.
		ownerLevelText.setVisibility(View.GONE);
		vipIcon.setVisibility(View.GONE);
		// From ArticleForumNewActivity with fromType 3, no role title, verification icon, talent
		// badge or level label is bound.
		if ((activity instanceof ArticleForumNewActivity && fromType == 3)) {
			ownerLevelText.setVisibility(View.GONE);
		} else {
			// 头衔
			if (StringUtils.isNotBlank(roleTitle)) {
				ownerLevelText.setVisibility(View.VISIBLE);
				ownerLevelText.setText(roleTitle);
			}

			// 认证图标
			if (!TextUtils.isEmpty(owner.getvIcon())) {
				vipIcon.setData(owner.getvIcon(), owner.getvLink());
			} else if (isInteractTalent || isReporterTalent || isShareTalent) {
				bindTalents(isInteractTalent, isReporterTalent, isShareTalent);
			} else {
				// 优先展示role
				if (StringUtils.isBlank(roleTitle) && level != 0) {
					ownerLevelText.setVisibility(View.VISIBLE);
					ownerLevelText.setText(String.format(activity.getString(R.string.level_text), String
							.valueOf(level)));
				}
			}
		}

	}

	public void bindAddress(PortalRegion region, String address, UserInfo owner, TextView addressText) {
		// A non-blank skill description replaces the location text entirely.
		String skillDesc = owner.getSkillDesc();
		if (StringUtils.isNotBlank(skillDesc)) {
			addressText.setText(skillDesc);
		} else {
			// 大城市
			if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
				String bigcityAreaName = owner.getBigcityAreaName();
				if (TextUtils.isEmpty(bigcityAreaName)) {
					addressText.setText("");
				} else {
					if (bigcityAreaName.length() > 5) {
						addressText.setText(bigcityAreaName.substring(0, 4) + "...");
					} else {
						addressText.setText("" + bigcityAreaName);
					}
				}
			} else {
				// 其他地区
				if (region != null && StringUtils.isNotBlank(region.getName())) {
					// 未选地区　未选小区
					String addressStr = "";
					addressStr = addressStr + region.getName();
					// Placeholder names for an unchosen area or community are blanked, so with a
					// detail address the text then begins with the "-" separator.
					if ("未选地区".equals(addressStr) || "未选小区".equals(addressStr))
						addressStr = "";
					if (StringUtils.isNotBlank(address)) {
						addressStr = addressStr + "-" + address;
					}
					// Combined text longer than 5 characters is cut to its first 4 characters plus
					// "...".
					if (addressStr != null && addressStr.length() > 5) {
						addressText.setText(addressStr.substring(0, 4) + "...");
					} else {
						if (TextUtils.isEmpty(addressStr)) {
							addressText.setText("");
						} else {
							addressText.setText(addressStr + "... ");
						}
					}
				} else {
					addressText.setText("");
				}
			}
		}
	}

	/**
	 * 绑定三个达人的数据
	 * <p>
	 * 只有一种达人时显示完整标识，否则只显示图标
	 *
	 * @param isInteractTalent
	 * @param isReporterTalent
	 * @param isShareTalent
	 */
	private void bindTalents(boolean isInteractTalent, boolean isReporterTalent, boolean isShareTalent) {
		// 是否只有一种达人
		if ((isInteractTalent && !isReporterTalent && !isShareTalent)
				|| (!isInteractTalent && isReporterTalent && !isShareTalent)
				|| (!isInteractTalent && !isReporterTalent && isShareTalent)) {
			// With exactly one talent, that one gets its full-title badge and the other two are
			// hidden.
			if (isInteractTalent) {
				bindInteractTalent(true, true);
			} else {
				bindInteractTalent(false, false);
			}

			if (isReporterTalent) {
				bindReporterTalent(true, true);
			} else {
				bindReporterTalent(false, false);
			}

			if (isShareTalent) {
				bindShareTalent(true, true);
			} else {
				bindShareTalent(false, false);
			}

		} else {
			// With two or three talents, each one present shows a compact icon only and the rest
			// are hidden. bindUserInfo calls this only when at least one flag is true.
			if (isInteractTalent) {
				bindInteractTalent(true, false);
			} else {
				bindInteractTalent(false, false);
			}

			if (isReporterTalent) {
				bindReporterTalent(true, false);
			} else {
				bindReporterTalent(false, false);
			}

			if (isShareTalent) {
				bindShareTalent(true, false);
			} else {
				bindShareTalent(false, false);
			}

		}

	}

	/**
	 * 绑定分享达人标识
	 *
	 * @param isShare
	 * @param showFullTitle true 显示完整title  false 只显示icon 没有title
	 */
	private void bindShareTalent(boolean isShare, boolean showFullTitle) {
		// The full-title badge is 38x14 dp and the icon-only badge 14x14 dp, both with a 4 dp left
		// margin; fresh LinearLayout params are set on every call.
		if (isShare) {
			shareTalent.setVisibility(View.VISIBLE);
			if (showFullTitle) {
				shareTalent.setImageResource(R.drawable.ico_share_talent_whole);
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity,
						38f), DisplayUtils.dip2px(activity, 14f));
				ll.setMargins(DisplayUtils.dip2px(activity, 4f), 0, 0, 0);
				shareTalent.setLayoutParams(ll);
			} else {
				shareTalent.setImageResource(R.drawable.ico_share_talent);
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity,
						14f), DisplayUtils.dip2px(activity, 14f));
				ll.setMargins(DisplayUtils.dip2px(activity, 4f), 0, 0, 0);
				shareTalent.setLayoutParams(ll);
			}

		} else {
			shareTalent.setVisibility(View.GONE);

		}

	}

	/**
	 * Same sizing and visibility rules as bindShareTalent, applied to the reporter badge.
	 */
	private void bindReporterTalent(boolean isReport, boolean showFullTitle) {
		if (isReport) {
			reporterTalent.setVisibility(View.VISIBLE);
			if (showFullTitle) {
				reporterTalent.setImageResource(R.drawable.ico_reporter_talent_whole);
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity,
						38f), DisplayUtils.dip2px(activity, 14f));
				ll.setMargins(DisplayUtils.dip2px(activity, 4f), 0, 0, 0);
				reporterTalent.setLayoutParams(ll);
			} else {
				reporterTalent.setImageResource(R.drawable.ico_reporter_talent);
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity,
						14f), DisplayUtils.dip2px(activity, 14f));
				ll.setMargins(DisplayUtils.dip2px(activity, 4f), 0, 0, 0);
				reporterTalent.setLayoutParams(ll);
			}

		} else {
			reporterTalent.setVisibility(View.GONE);
		}

	}

	/**
	 * Same sizing and visibility rules as bindShareTalent, applied to the interact badge.
	 */
	private void bindInteractTalent(boolean isInteract, boolean showFullTitle) {
		if (isInteract) {
			interactTalent.setVisibility(View.VISIBLE);
			if (showFullTitle) {
				interactTalent.setImageResource(R.drawable.ico_interact_talent_whole);
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity,
						38f), DisplayUtils.dip2px(activity, 14f));
				ll.setMargins(DisplayUtils.dip2px(activity, 4f), 0, 0, 0);
				interactTalent.setLayoutParams(ll);
			} else {
				interactTalent.setImageResource(R.drawable.ico_interact_talent);
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity,
						14f), DisplayUtils.dip2px(activity, 14f));
				ll.setMargins(DisplayUtils.dip2px(activity, 4f), 0, 0, 0);
				interactTalent.setLayoutParams(ll);
			}

		} else {
			interactTalent.setVisibility(View.GONE);
		}

	}

}
