/*
 * Fills the creator header of an article view from a UserInfo: avatar, shortened name, time,
 * location, role badges and sex. It also wires the call, send and follow buttons. bindCreator does
 * the full binding and ends with bindActions, which resolves creatorUserId from the card and
 * chooses between the contact and call areas. bindSecondaryInfo is a lighter binding that shows a
 * comment count and attaches no listeners. Several fields are package-private because the click
 * listeners and FollowCallback here read and change them, such as creatorUserId, the two layouts,
 * the follow button and the contact strings.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.dormevio.zhiyue.android.view.widget.FollowButton;
import com.dormevio.zhiyue.android.view.widget.VImageView;

public class CreatorViewHolder {
    /**
     * Like phone, tip and userName, written by the click listeners from ArticleCreatorInfo on a
     * tap and passed to the call dialog; nothing in this class sets them.
     */
    String address;
    /**
     * Its article's creator supplies creatorUserId, and after a successful follow that creator's
     * following flag is set to 1.
     */
    final CardMetaAtom cardAtom;
    /**
     * Stays "0" until bindActions finds a creator on the card; bindActions treats "0" as no
     * creator and hides both contact areas.
     */
    String creatorUserId = "0";
    /**
     * callLayout and contactLayout are swapped by bindActions and FollowCallback: the contact area
     * shows while the user does not follow the creator, the call area once they do.
     */
    View callLayout;
    LinearLayout contactLayout;
    private TextView callButton;
    FollowButton followButton;
    /**
     * Set only through setMixFeedItemBvo; its type decides whether the call dialog is flagged as
     * an ad.
     */
    MixFeedItemBvo mixFeedItemBvo;
    String phone;
    private final View rootView;
    ZhiyueModel zhiyueModel;
    private final ImageView avatarView; // 头像
    private final TextView tvName; // 名字
    private final TextView flagView; // 标记
    private final TextView time; // 时间
    private final TextView commentNoView; // 评论数
    private final TextView locationView; // 位置
    private final ImageView sexView;// 性别图片
    private final TextView levelView;// 级别
    private final View talentLayout; // 天赋
    String tip;
    private VImageView vipView;
    String userName;
    /**
     * Told after a follow; and the action to carry out after it (a link), when the screen gives
     * one.
     */
    FollowListener followListener;
    AdLinkOpener.LinkMeta followAction;

    public interface FollowListener {
        void onFollowed();
    }

    /**
     * Every view is looked up once here and reused by each later bind call.
     */
    public CreatorViewHolder(View view, CardMetaAtom cardMetaAtom) {
        this.rootView = view;
        this.cardAtom = cardMetaAtom;
        // Taken from the application instance; the listeners still check it for null before use.
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        this.tvName = (TextView) view.findViewById(R.id.creatorName);
        this.avatarView = (ImageView) view.findViewById(R.id.creatorAvatar);
        this.flagView = (TextView) view.findViewById(R.id.creatorFlag);
        this.time = (TextView) view.findViewById(R.id.publish_date);
        this.commentNoView = (TextView) view.findViewById(R.id.text_comment_no);
        this.locationView = (TextView) view.findViewById(R.id.creatorLoc);
        this.sexView = (ImageView) view.findViewById(R.id.img_user_sex);// 性别图片
        this.levelView = (TextView) view.findViewById(R.id.owner_user_level);//级别
        this.talentLayout = view.findViewById(R.id.ll_fh_talent);
        this.callLayout = view.findViewById(R.id.lay_call_creator);
        this.contactLayout = (LinearLayout) view.findViewById(R.id.layout_contact_creator);
        this.callButton = (TextView) view.findViewById(R.id.btn_call_creator);
        this.followButton = (FollowButton) view.findViewById(R.id.btn_follow_creator);
        this.vipView = (VImageView) view.findViewById(R.id.iv_acoi_vip_v);
    }

    public void setMixFeedItemBvo(MixFeedItemBvo mixFeedItemBvo) {
        this.mixFeedItemBvo = mixFeedItemBvo;
    }

    /**
     * direct picks displayImageDirect over displayImage for the avatar; creatorInfo is not shown
     * here but handed to the listeners built by bindActions.
     */
    public void bindCreator(Activity activity, boolean direct, String time, UserInfo userInfo, ArticleCreatorInfo creatorInfo) {
        //基本信息
        String name = userInfo.getName();//用户名
        String avatar = userInfo.getAvatar();//头像
        PortalRegion portalRegion = userInfo.getRegion();//区域
        String address = userInfo.getAddr();//小区名
        int level = userInfo.getLevel();//级别
        boolean talent = userInfo.isTalent();//天赋
        String levelText = userInfo.getRoleTitle();//级别文字
        String sex = userInfo.getGender();//性别
        int isAttentioned = userInfo.getFollowing();//判断是否关注
        // The comment count belongs to bindSecondaryInfo, so this binding hides it.
        this.commentNoView.setVisibility(View.GONE);

        if (StringUtils.isNotBlank(avatar)) {
            if (direct) {
                ImageLoaderHolder.getInstance().displayImageDirect(avatar, this.avatarView, ImageLoaderHolder.getAvatarOptions());
            } else {
                ImageLoaderHolder.getInstance().displayImage(avatar, this.avatarView, ImageLoaderHolder.getAvatarOptions());//显示用户头像
            }
        } else {
            // A blank avatar falls back to a fixed drawable URI.
            ImageLoaderHolder.getInstance().displayImage("drawable://2130838117", this.avatarView, ImageLoaderHolder.getAvatarOptions());
        }
        // Names over six characters are cut to five plus an ellipsis: "abcdefg" (7) shows as
        // "abcde...", while a six-character name shows whole.
        if (name.length() > 6) {
            tvName.setText(name.substring(0, 5) + "...");
        } else {
            tvName.setText(name);
        }
        //显示时间
        this.time.setText(time);
        updateLocation(portalRegion, address, userInfo);


        // All three badges are hidden first, so a holder bound again does not keep earlier badges;
        // the branches below turn on what applies.
        this.levelView.setVisibility(View.GONE);
        vipView.setVisibility(View.GONE);
        talentLayout.setVisibility(View.GONE);

        //根据用户不同角色显示不同的标签
        if (StringUtils.isNotBlank(levelText)) {
            this.levelView.setVisibility(View.VISIBLE);
            this.levelView.setText(levelText);
        }
        // After the role title, at most one of VIP icon, talent mark or numeric level follows, in
        // that priority. The numeric level is used only without a role title and with a non-zero
        // level, e.g. level 3 fills the level_text format with "3".
        if (!TextUtils.isEmpty(userInfo.getvIcon())) {
            this.vipView.setData(userInfo.getvIcon(), userInfo.getvLink());
        } else if (talent) {
            this.talentLayout.setVisibility(View.VISIBLE);
        } else if (StringUtils.isBlank(levelText) && level != 0) {
            this.levelView.setVisibility(View.VISIBLE);
            this.levelView.setText(String.format(rootView.getContext().getString(R.string.level_text), String.valueOf(level)));
        }

        //不同界面展示的按钮不同
        bindActions(activity, creatorInfo, isAttentioned);
        setSex(sex);
    }

    /**
     * Gender "1" picks the man icon and "2" the woman icon; any other non-blank value keeps the
     * view visible with its current image, and a blank gender hides it.
     */
    private void setSex(String sex) {
        //设置性别图片
        if (StringUtils.isNotBlank(sex)) {
            this.sexView.setVisibility(View.VISIBLE);
            if (StringUtils.equals(sex, "1")) {
                this.sexView.setImageResource(R.drawable.ico_article_user_man);
            } else if (StringUtils.equals(sex, "2")) {
                this.sexView.setImageResource(R.drawable.ico_article_user_woman);
            }
        } else {
            this.sexView.setVisibility(View.GONE);
        }
    }

    /**
     * City mode shows the big-city area name; other modes show the region name plus an optional
     * address. Either text is cut to four characters plus an ellipsis once it is longer than five.
     */
    public void updateLocation(PortalRegion portalRegion, String address, UserInfo userInfo) {
        //设置用户所在地区
        if (this.zhiyueModel.isCity()) {
            String bigcityArr = userInfo.getBigcityAreaName();
            if (TextUtils.isEmpty(bigcityArr)) {
                rootView.findViewById(R.id.createor_loc).setVisibility(View.GONE);
            } else {
                // e.g. "abcdef" (6) becomes "abcd...", while a five-character name shows whole.
                if (bigcityArr.length() > 5) {
                    this.locationView.setText(bigcityArr.substring(0, 4) + "...");
                } else {
                    this.locationView.setText(bigcityArr);
                }
                rootView.findViewById(R.id.createor_loc).setVisibility(View.VISIBLE);
            }
        } else if (!(portalRegion == null || !StringUtils.isNotBlank(portalRegion.getName()))) {
            String arrTemp = "" + portalRegion.getName();
            // The two fixed region names listed here are cleared, so only the address, if any, is
            // shown.
            if ("未选地区".equals(arrTemp) || "未选小区".equals(arrTemp)) {
                arrTemp = "";
            }

            if (StringUtils.isNotBlank(address)) {
                // Region and address are joined with a dash, e.g. region "ab" and address "cd"
                // give "ab-cd", five characters, shown whole.
                arrTemp = arrTemp + "-" + address;
            }
            if (TextUtils.isEmpty(arrTemp)) {
                arrTemp = "";
            }
            if (arrTemp.length() > 5) {
                this.locationView.setText(arrTemp.substring(0, 4) + "...");
            } else {
                this.locationView.setText(arrTemp);
            }
            rootView.findViewById(R.id.createor_loc).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.createor_loc).setVisibility(View.GONE);
        }
    }

    // 设置用户的操作
    public void bindActions(Activity activity, ArticleCreatorInfo articleCreatorInfo, int isAttentioned) {
        // The creator id comes only from the card; without an article or creator, creatorUserId
        // keeps its earlier value, which is "0" on the first bind.
        if (!(this.cardAtom == null || this.cardAtom.getArticle() == null || this.cardAtom.getArticle().getCreator() == null)) {
            this.creatorUserId = this.cardAtom.getArticle().getCreator().getUserId();
        }
        // Both contact areas are hidden on the forum and second-hand article screens, on the
        // user's own posts, and when no creator id is known.
        if (activity instanceof ArticleForumNewActivity || (activity instanceof ArticleSecondHandActivity) || StringUtils.equals(this.creatorUserId, this.zhiyueModel.getUserId()) || StringUtils.equals(this.creatorUserId, "0")) {
            this.callLayout.setVisibility(View.GONE);
            this.contactLayout.setVisibility(View.GONE);
        } else if (isAttentioned == 0) {
            // isAttentioned 0 means not following, so the contact area shows; any other value
            // shows the call area.
            this.contactLayout.setVisibility(View.VISIBLE);
            this.callLayout.setVisibility(View.GONE);
        } else {
            this.callLayout.setVisibility(View.VISIBLE);
            this.contactLayout.setVisibility(View.GONE);
        }
        // Listeners are attached even when the areas are hidden, and each bind creates new ones
        // holding this call's creatorInfo and activity.
        this.callLayout.setOnClickListener(new CreatorContactClickListener(this, articleCreatorInfo, activity));
        this.callButton.setOnClickListener(new CreatorSendClickListener(this, articleCreatorInfo, activity));
        this.followButton.setOnClickListener(new FollowClickListener(this, activity));
    }

    /**
     * Hides the call area and the sex icon and shows followNum in the comment count. It attaches
     * no listeners, so creatorUserId and the click targets keep their state from any earlier
     * bindActions call.
     */
    public void bindSecondaryInfo(Activity activity, String always_null, String creatorId, String followNum, String createTime, UserInfo creatorUser, int showTimeTag) {
        //基本信息
        String name = creatorUser.getName();
        String avatar = creatorUser.getAvatar();
        PortalRegion portalRegion = creatorUser.getRegion();
        String address = creatorUser.getAddr();
        int level = creatorUser.getLevel();
        boolean talent = creatorUser.isTalent();
        String user_level = creatorUser.getRoleTitle();
        this.commentNoView.setVisibility(View.VISIBLE);

        this.callLayout.setVisibility(View.GONE);   //隐藏 电话按钮

        // The flag shows only when always_null is non-blank and equal to creatorId.
        if (!(StringUtils.isBlank(always_null) || !StringUtils.equals(always_null, creatorId))) {//显示标记
            this.flagView.setVisibility(View.VISIBLE);
        } else {
            this.flagView.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(avatar)) {
            ImageLoaderHolder.getInstance().displayImage(avatar, this.avatarView, ImageLoaderHolder.getAvatarOptions());//显示用户头像
        } else {
            ImageLoaderHolder.getInstance().displayImage("drawable://2130838117", this.avatarView, ImageLoaderHolder.getAvatarOptions());
        }
        // Unlike bindCreator, a blank name is set as is; only names over six characters are cut to
        // five plus an ellipsis.
        if (!StringUtils.isNotBlank(name) || name.length() <= 6) {
            this.tvName.setText(name);
        } else {
            this.tvName.setText(name.substring(0, 5) + "...");
        }
        // The time row and line_addr view are hidden only on ArticleForumNewActivity with
        // showTimeTag 3; any other screen or tag shows them.
        if (!(activity instanceof ArticleForumNewActivity) || showTimeTag != 3) {//显示时间
            this.time.setText(createTime);
            rootView.findViewById(R.id.lay_time).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.line_addr).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.lay_time).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_addr).setVisibility(View.GONE);
        }
        this.commentNoView.setText(followNum);

        this.sexView.setVisibility(View.GONE);//隐藏 性别图片

        updateLocation(portalRegion, address, creatorUser);

        this.levelView.setVisibility(View.GONE);
        this.vipView.setVisibility(View.GONE);
        this.talentLayout.setVisibility(View.GONE);
        // The same screen-and-tag test gates the badges, which were all hidden just above, so on
        // that screen with tag 3 none appears.
        if (!(activity instanceof ArticleForumNewActivity) || showTimeTag != 3) {
            if (StringUtils.isNotBlank(user_level)) {
                this.levelView.setVisibility(View.VISIBLE);
                this.levelView.setText(user_level);
            }
            if (!TextUtils.isEmpty(creatorUser.getvIcon())) {
                this.vipView.setData(creatorUser.getvIcon(), creatorUser.getvLink());
            } else if (talent) {
                this.talentLayout.setVisibility(View.VISIBLE);
            } else {
                if (StringUtils.isBlank(user_level) && level != 0) {
                    this.levelView.setVisibility(View.VISIBLE);
                    this.levelView.setText(String.format(rootView.getContext().getString(R.string.level_text), String.valueOf(level)));
                }
            }
        }
    }
}
