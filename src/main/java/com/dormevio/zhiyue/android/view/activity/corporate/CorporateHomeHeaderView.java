/*
 * Builds and fills the header of a shop's home page, and sets up the page's bottom and top
 * buttons, which it looks up in the hosting activity rather than in the header. The constructor
 * reads the page's user id from the activity intent, decides once whether the viewer owns the
 * page, and inflates the header. setProfile binds a profile to those views, and showJobs fills the
 * jobs list through a separate call. Both must run after the activity's content view is set,
 * because the message, follow, share and dialog buttons are found there. Clicks are handled by
 * small listener classes in this package that keep a reference back to this object, such as
 * AuthClickListener calling openAuthPage and PopupDismissListener reading activity.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporate;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.VoImgOrVideo;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ref.AdClickEvent;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;
import com.dormevio.zhiyue.android.view.activity.community.CommunityShareData;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;
import com.dormevio.zhiyue.android.view.activity.coupon.CouponItemListActivity;
import com.dormevio.zhiyue.android.view.activity.coupon.MemberCardActivity;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketItemViewFactory;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CorporateHomeHeaderView {
    /**
     * Hosting screen, used for inflating, intent extras, window dimming and starting other
     * screens. It is package-visible so the listener classes can reach it as header.activity.
     */
    Activity activity;
    /**
     * The profile last passed to the constructor or to setProfile, which may be null. openAuthPage
     * takes the verification URL from it, and the button setup methods do nothing while it is
     * null.
     */
    VoCorporateProfile profile;

    ZhiyueApplication application;
    ZhiyueModel zhiyueModel;
    private View headerView;
    private RelativeLayout upgradeContainer;//认证按钮的容器

    private LinearLayout dynamicContainer;//动态Tab,Filter的容器
    /**
     * Id of the page's user, read from the intent. It is checked against the signed-in user with
     * isMe, against the ad click event's user in postCpcState, and passed to the member card and
     * coupon screens.
     */
    String userId;
    /**
     * Fixed at construction. It decides the coupon entry, the upgrade entry, the add-ticket entry
     * and whether a ticket-less page keeps its ticket row.
     */
    private boolean isSelf;
    String itemId;
    boolean fromFeed;

    /**
     * Null until setProfile finds a corporate in the profile. getShareInfo and setupShareButton
     * both guard against that.
     */
    VoCorporate corporate;
    private RoundImageView avatarView;
    private TextView nameView;
    private TextView labelView;
    private TextView ticketLabel;
    private TextView descView;
    private LinearLayout imagesContainer;
    private VImageView vipIcon;
    private TextView roleView;
    /**
     * These plain fields hold copies of the corporate's values, which setProfile writes each time
     * it gets a non-null corporate.
     */
    String logo;
    String userName;
    String desc;
    String id;
    private User user;
    String address;
    String telephone;
    String lbs;

    private RelativeLayout locationContainer;
    private TextView locationView;
    private ImageView locationIcon;

    private FrameLayout telephoneContainer;

    private LinearLayout jobMoreContainer;
    private LinearLayout jobContainer;
    private TextView jobMoreLabel;
    private ImageView jobMoreIcon;


    private LinearLayout ticketContainer;
    private View ticketDivider;
    private TextView ticketMoreLabel;
    private ImageView ticketMoreIcon;
    private LinearLayout ticketTag;

    private View addTicketView;

    private View jobDivider;

    ///*******以下控件在activity中************

    // bottom buttons
    private LinearLayout bottomContainer;
    private TextView messageButton;
    private ImageButton shareButton;
    /**
     * A new popup is created on every showUserDialog call and replaces the previous reference.
     */
    PopupWindow userInfoPopup;
    TextView blockButton;
    TextView followButton;


    private ImageView showDialogButton;

    /**
     * Set from the owner info in setProfile. It picks the follow or the unfollow text and
     * listener.
     */
    boolean following;
    /**
     * Copied from the owner info. If the owner info is null, it keeps its earlier value, which
     * starts as false.
     */
    private boolean blocked;
    /**
     * Snapshot of blocked taken at the end of setProfile. setupBlockButton reads it to label the
     * blacklist button.
     */
    boolean blockedState;


    /**
     * Only reads the intent and inflates the views; the profile passed here is stored but not
     * shown until setProfile is called.
     */
    public CorporateHomeHeaderView(Activity activity, VoCorporateProfile profile) {
        this.activity = activity;
        application = (ZhiyueApplication) activity.getApplication();
        zhiyueModel = this.application.getZhiyueModel();
        userId = UserInfoIntents.getUserId(activity.getIntent());
        itemId = UserInfoIntents.getItemId(activity.getIntent());
        fromFeed = UserInfoIntents.isSendAsFinish(activity.getIntent());
        // Computed once, so a later login change does not update isSelf. The button setup methods
        // call isMe again instead.
        isSelf = zhiyueModel.isMe(userId);

        this.profile = profile;

        // headerView is still null inside the constructor, so initViews runs exactly once per
        // instance.
        if (this.headerView == null) {
            initViews();
        }
    }


    /**
     * The header is inflated without a parent, so the caller must attach the returned view itself.
     */
    public View getHeaderView() {
        return headerView;
    }

    private void initViews() {
        // With a null root, the layout's root parameters are not applied until the view is added
        // to a parent.
        headerView = activity.getLayoutInflater().inflate(R.layout.layout_corporate_home_header_view, null);
        avatarView = (RoundImageView) headerView.findViewById(R.id.ch_iv_avatar);
        nameView = (TextView) headerView.findViewById(R.id.ch_tv_corporate_name);
        labelView = (TextView) headerView.findViewById(R.id.ch_tv_corporate_label);
        ticketLabel = (TextView) headerView.findViewById(R.id.ch_tv_ticket_label);
        descView = (TextView) headerView.findViewById(R.id.ch_tv_corporate_desc);
        imagesContainer = (LinearLayout) headerView.findViewById(R.id.ch_vp_imgs);
        vipIcon = (VImageView) headerView.findViewById(R.id.iv_lilhu_vip_v);
        roleView = (TextView) headerView.findViewById(R.id.ch_tv_corporate_role);

        locationContainer = (RelativeLayout) headerView.findViewById(R.id.ch_location_container);
        locationView = (TextView) headerView.findViewById(R.id.ch_tv_location);
        locationIcon = (ImageView) headerView.findViewById(R.id.ch_iv_location);


        telephoneContainer = (FrameLayout) headerView.findViewById(R.id.ch_iv_telephone_container);

        jobMoreContainer = (LinearLayout) headerView.findViewById(R.id.ll_ch_job_more);
        jobContainer = (LinearLayout) headerView.findViewById(R.id.ch_job_container);
        jobMoreIcon = (ImageView) headerView.findViewById(R.id.ch_tv_jobs_more_icon);
        jobMoreLabel = (TextView) headerView.findViewById(R.id.ch_tv_jobs_more_label);

        jobDivider = headerView.findViewById(R.id.ch_divider_line2);

        addTicketView = headerView.findViewById(R.id.rl_loph_add_ticket);

        ticketContainer = (LinearLayout) headerView.findViewById(R.id.ch_juan_container);
        ticketTag = (LinearLayout) headerView.findViewById(R.id.ch_juan_tag);
        ticketDivider = headerView.findViewById(R.id.ch_divider_line1);
        ticketMoreLabel = (TextView) headerView.findViewById(R.id.ch_tv_juan_more_label);
        ticketMoreIcon = (ImageView) headerView.findViewById(R.id.ch_tv_juan_more_icon);

        upgradeContainer = (RelativeLayout) headerView.findViewById(R.id.rl_corporate_home_upgrade);

        dynamicContainer = (LinearLayout) headerView.findViewById(R.id.ch_corporate_dynamic);

        // The shop's member card for all; its coupon offers, listed under the shop's user id, for its owner.
        headerView.findViewById(R.id.ch_tv_member_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberCardActivity.start(activity, userId);
            }
        });
        // Non-owners never reach this line, so the coupon entry keeps whatever visibility the
        // layout gives it.
        if (isSelf) {
            headerView.findViewById(R.id.ch_tv_coupon_items).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.ch_tv_coupon_items).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponItemListActivity.start(activity, userId);
                }
            });
        }

        // These lookups search the activity's window, not the header. If the activity lacks these
        // ids, they return null, and the later setup calls fail inside setProfile's catch.
        messageButton = (TextView) this.activity.findViewById(R.id.tv_ou_message);                //发消息按钮

        followButton = (TextView) this.activity.findViewById(R.id.tv_ou_follow);                //关注按钮

        shareButton = (ImageButton) this.activity.findViewById(R.id.header_share);                //分享按钮
        bottomContainer = (LinearLayout) this.activity.findViewById(R.id.ll_ou_bottom); //底部按钮容器
    }

    /**
     * The whole body is wrapped in a catch that only logs the error, so a failure part way leaves
     * the header partly updated. A null profile or corporate returns early, but only after
     * this.profile has already been replaced.
     */
    public void setProfile(VoCorporateProfile profile) {

        try {
            this.profile = profile;

            if (profile == null) {

                return;
            }

            corporate = profile.getCorporate();

            if (corporate == null) {

                return;
            }

        user = corporate.getOwnerInfo();
        id = corporate.getId();
        userName = corporate.getName();
        desc = corporate.getDesc();
        address = corporate.getAddress();
        lbs = corporate.getLbs();
        telephone = corporate.getTelephone();
            logo = corporate.getLogo();
            // The logo is loaded asynchronously into the round avatar, using the same options as
            // user headers.
            ImageLoaderHolder.getImageLoader().displayImage(logo, avatarView, ImageLoaderHolder.getHeaderImageOptions());
            nameView.setText(userName);
            descView.setText(desc);

            // Only an auth value of 1 counts as verified; every other value shows the gray
            // unverified label. The ticket block below also treats 2 like 1 when deciding whether
            // the owner sees the add-ticket entry.
            if (corporate.getCorporateAuth() == 1) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText("认证商家");
                labelView.setBackgroundResource(R.drawable.corporate_label);
                upgradeContainer.setVisibility(View.GONE);

            } else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText("未认证");
                labelView.setBackgroundResource(R.drawable.corporate_label_gray);

                // Only the owner of an unverified shop gets the upgrade entry, which opens the
                // verification page through AuthClickListener.
                if (isSelf) {
                    upgradeContainer.setVisibility(View.VISIBLE);
                    upgradeContainer.setOnClickListener(new AuthClickListener(this));
                } else {
                    upgradeContainer.setVisibility(View.GONE);
                }

            }
            showImages(corporate.getImgOrVideo());

            // These locals shadow the fields of the same name and hold the same values.
            String address = corporate.getAddress();
            String telephone = corporate.getTelephone();
            // The address line is shown in every case; a blank address falls back to placeholder
            // text.
            locationView.setVisibility(View.VISIBLE);
            locationIcon.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(address)) {
                locationView.setText(address);

                String lbs = corporate.getLbs();
                if (StringUtils.isNotBlank(lbs)) {
                    // lbs is read as "longitude,latitude". For example, "120.15,30.28" gives lon
                    // "120.15" and lat "30.28". Parts after the second are ignored, and a value
                    // with no comma adds no map listener.
                    String[] lats = lbs.split(",");
                    if (lats != null && lats.length >= 2) {
                        String lon = lats[0];
                        String lat = lats[1];
                        // The listener takes latitude before longitude, which is the reverse of
                        // the order in the string.
                        locationView.setOnClickListener(new RoadmapClickListener(this, lat, lon, address));
                    }
                }
            } else {
                locationView.setText("暂无地址");

            }

            // A blank number hides the phone entry entirely; otherwise a tap is handled by a
            // listener given the number.
            if (StringUtils.isNotBlank(telephone)) {
                telephoneContainer.setVisibility(View.VISIBLE);
                telephoneContainer.setOnClickListener(new FavoriteClickListener(this, telephone));

            } else {
                telephoneContainer.setVisibility(View.GONE);
            }


            // The ticket section appears only when the app-wide ticket switch equals 1. Its three
            // parts are hidden first, and then the rules below re-show them.
            boolean isSupport = (zhiyueModel.getTicketSwitch() == 1);
            if (isSupport) {

                addTicketView.setVisibility(View.GONE);
                ticketContainer.setVisibility(View.GONE);
                ticketDivider.setVisibility(View.GONE);


                // Owners of shops with auth 1 or 2 always get the add-ticket entry. Other owners
                // get it only when the list is null or empty, and visitors never get it.
                if (isSelf) {
                    if (profile.getCorporate().getCorporateAuth() == 1 || profile.getCorporate().getCorporateAuth() == 2) {
                        showAddTicket();
                    } else {
                        if (profile.getTickets() == null || profile.getTickets().size() == 0) {
                            showAddTicket();
                        }
                    }

                }


                boolean hasMore = false;
                // Only a flag of exactly 1 enables the "more" link; any other value hides it.
                if (profile.getHasMoreTicket() == 1) {
                    hasMore = true;
                }
                showTickets(profile, hasMore);


            } else {
                // With tickets switched off, the whole ticket row is hidden. The divider is not
                // changed in this branch.
                addTicketView.setVisibility(View.GONE);
                ticketTag.setVisibility(View.GONE);
                ticketContainer.setVisibility(View.GONE);
            }

            // With no owner info, the vip icon and role label keep their previous state, and so do
            // the blocked and following flags.
            if (user != null) {
                vipIcon.setVisibility(View.GONE);
                // The icon is hidden first, so a profile without an icon URL clears one left by an
                // earlier profile.
                if (!TextUtils.isEmpty(user.getvIcon())) {
                    vipIcon.setData(user.getvIcon(), user.getvLink());
                    vipIcon.setVisibility(View.VISIBLE);
                }

                roleView.setVisibility(View.GONE);
                // The role title is shown only when the role equals 1 and the title is not blank.
                // For example, role 2 with title "Manager" stays hidden.
                if (StringUtils.isNotBlank(user.getRoleTitle()) && user.getRole() == 1) {
                    roleView.setText(user.getRoleTitle());
                    roleView.setVisibility(View.VISIBLE);

                }

                blocked = user.isBlock();
                following = user.isFollowing();

            }

            // These calls come last so that they see the freshly copied following and blocked
            // flags and the new profile and corporate.
            blockedState = blocked;
            setupMessageButton();
            setupFollowButton();
            setupDialogButton();
            setupShareButton();
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("CorporateHomeHeaderView", "setProfile Error : ", e);
        }
    }

    /**
     * Shows the add-ticket entry, the ticket row that holds it, and the divider above it.
     */
    private void showAddTicket() {
        addTicketView.setVisibility(View.VISIBLE);
        ticketTag.setVisibility(View.VISIBLE);

        addTicketView.setOnClickListener(new TicketCreateClickListener(this));
        ticketDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the ticket list from the profile and sets the "more" link from hasMore. The caller
     * has already checked that the ticket switch is on.
     */
    private void showTickets(VoCorporateProfile profile, boolean hasMore) {

        // Only the "more" case installs a listener on the ticket row; the else branch just hides
        // the link's label and icon.
        if (hasMore) {
            ticketTag.setOnClickListener(new MyTicketsClickListener(this));
            ticketMoreLabel.setVisibility(View.VISIBLE);
            ticketMoreIcon.setVisibility(View.VISIBLE);
        } else {
            ticketMoreLabel.setVisibility(View.GONE);
            ticketMoreIcon.setVisibility(View.GONE);
        }

        if (profile.getTickets() != null && profile.getTickets().size() > 0) {
            ticketContainer.setVisibility(View.VISIBLE);
            // Old ticket views are removed first, so repeated setProfile calls do not stack
            // duplicates.
            ticketContainer.removeAllViews();

            for (int i = 0; i < profile.getTickets().size(); i++) {
                VoTicket vt = profile.getTickets().get(i);
                View v = TicketItemViewFactory.createJuanView(activity, null, vt, isSelf, 2);
                // Every ticket except the last gets a 5dp bottom margin. For example, with three
                // tickets, the first two get the margin and the third does not.
                if (i < profile.getTickets().size() - 1) {

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0,
                            DisplayUtils.dpToPx(activity, 5));
                    v.setLayoutParams(lp);

                }
                ticketContainer.addView(v);
            }
            ticketLabel.setVisibility(View.VISIBLE);
        } else {
            ticketContainer.setVisibility(View.GONE);
            ticketLabel.setVisibility(View.GONE);

            // An empty list hides the whole row for visitors, but owners keep it because it may
            // hold their add-ticket entry.
            if (!isSelf) {
                ticketTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the horizontal media strip: a null or empty list hides it, and otherwise each
     * non-null entry becomes one thumbnail. Null entries are skipped and add no view. Errors are
     * logged and leave the strip as far as it got.
     */
    public void showImages(List<VoImgOrVideo> imgOrVideos) {
        try {
            if (imgOrVideos != null && imgOrVideos.size() >= 1) {
                imagesContainer.setVisibility(View.VISIBLE);
                imagesContainer.removeAllViews();
                // The screen width is read once and handed to each preview listener.
                int screenWidth = ZhiyueApplication.getAppResources().getDisplayMetrics().widthPixels;

                for (VoImgOrVideo imgOrVideo : imgOrVideos) {
                    View item = View.inflate(activity, R.layout.layout_corporate_home_header_img, null);
                    RoundImageView bigImg = (RoundImageView) item.findViewById(R.id.ch_ll_img);
                    ImageView videoIcon = (ImageView) item.findViewById(R.id.ch_ll_img_video);
                    if (imgOrVideo != null) {
                        // Only the type "img" counts as an image, and it loads its own id. Every
                        // other type loads its imageId as a cover and shows the video badge.
                        boolean isImg = "img".equals(imgOrVideo.getType());
                        String imgId = isImg? imgOrVideo.getId() : imgOrVideo.getImageId();
                        ImageLoaderHolder.getImageLoader().displayImage(imgId, bigImg, ImageLoaderHolder.getHeaderImageOptions());
                        if (isImg) {
                            videoIcon.setVisibility(View.GONE);
                        } else {
                            videoIcon.setVisibility(View.VISIBLE);
                        }

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A 10dp right margin separates thumbnails, and the last one keeps it as
                        // well.
                        lp.setMargins(0, 0, DisplayUtils.dpToPx(activity, 10), 0);

                        imagesContainer.addView(item, lp);

                        item.setOnClickListener(new MediaPreviewClickListener(this, isImg, imgOrVideo, screenWidth));
                    }

                }
            } else {
                imagesContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("CorporateHomeHeaderView", "initVPIamges Error : ", e);
        }
    }

    /**
     * Rebuilds the jobs list from mixed feed items and shows the "more" link only when hasMore is
     * true. A null or empty list hides the section and clears old rows.
     */
    public void showJobs(List<MixFeedItemBvo> mixFeedItemBvos, boolean hasMore) {
        try {
            if (mixFeedItemBvos != null && mixFeedItemBvos.size() > 0) {
                jobMoreContainer.setVisibility(View.VISIBLE);
                jobContainer.setVisibility(View.VISIBLE);
                jobDivider.setVisibility(View.VISIBLE);

                // Like the tickets row, only the "more" case installs a listener, on the link's
                // container.
                if (hasMore) {
                    jobMoreContainer.setOnClickListener(new JobsClickListener(this));
                    jobMoreLabel.setVisibility(View.VISIBLE);
                    jobMoreIcon.setVisibility(View.VISIBLE);
                } else {
                    jobMoreLabel.setVisibility(View.GONE);
                    jobMoreIcon.setVisibility(View.GONE);
                }


                jobContainer.removeAllViews();


                // Each item has its own try, so an item that throws is logged and skipped while
                // the rest are still added.
                for (int i = 0; i < mixFeedItemBvos.size(); i++) {
                    try {
                        View jobItem = activity.getLayoutInflater().inflate(R.layout.layout_corporate_home_job_item, null);
                        TextView jobName = (TextView) jobItem.findViewById(R.id.item_iv_job_name); //title
                        TextView jobDesc = (TextView) jobItem.findViewById(R.id.item_iv_job_desc);//summary
                        TextView jobDate = (TextView) jobItem.findViewById(R.id.item_iv_job_date);
                        FrameLayout jobPicContainer = (FrameLayout) jobItem.findViewById(R.id.item_fl_job_pic_container);
                        RoundImageView jobPic = (RoundImageView) jobItem.findViewById(R.id.item_iv_job_pic); //images的第一张
                        ImageView jobVideo = (ImageView) jobItem.findViewById(R.id.item_iv_job_video);

                        MixFeedItemBvo mixFeedItemBvo = mixFeedItemBvos.get(i);
                        if (mixFeedItemBvo != null) {

                            ArticleBvo article = null;
                            // "article" items use their own article, and "subjectArticle" items
                            // use the subject's article. Any other type, or a missing article,
                            // leaves article null, and no row is added.
                            if (StringUtils.equals(mixFeedItemBvo.getType(), "article") && mixFeedItemBvo.getArticle() != null) {
                                article = mixFeedItemBvo.getArticle();
                            }
                            if (StringUtils.equals(mixFeedItemBvo.getType(), "subjectArticle") && mixFeedItemBvo.getSubject() != null) {
                                article = mixFeedItemBvo.getSubject().getArticleBvo();
                            }

                            if (article != null) {

                                if (article.getTitle().length() > 0) {
                                    jobName.setText(article.getTitle());
                                    jobName.setVisibility(View.VISIBLE);
                                } else {
                                    jobName.setVisibility(View.GONE);
                                }
                                jobDesc.setText(article.getSummary());
                                // The article time is multiplied by 1000 before formatting, so it
                                // is read as seconds and passed on as milliseconds.
                                jobDate.setText(DateUtils.formatDateTime(article.getArticleTime() * 1000));

                                // The picture slot is hidden up front and re-shown only when the
                                // media checks below find something to display.
                                jobPicContainer.setVisibility(View.GONE);
                                jobPic.setVisibility(View.GONE);
                                jobVideo.setVisibility(View.GONE);
                                List<VideoBvo> videoBvos = article.getVideos();

                                // A first video wins over images. If that video has an empty
                                // snapshot, no picture is shown, because the image branch is an
                                // else and is not tried.
                                if (videoBvos != null && videoBvos.size() > 0 && videoBvos.get(0) != null) {
                                    String videoSnapshot = videoBvos.get(0).getImage();
                                    if (!TextUtils.isEmpty(videoSnapshot)) {
                                        jobPicContainer.setVisibility(View.VISIBLE);
                                        jobVideo.setVisibility(View.VISIBLE);
                                        jobPic.setVisibility(View.VISIBLE);
                                        ImageLoaderHolder.getImageLoader().displayImage(videoSnapshot, jobPic, ImageLoaderHolder.getListImageOptions());
                                    }
                                } else if (StringUtils.isNotBlank(article.getImageId()) ||
                                        (article.getImageIds() != null && article.getImageIds().size() > 0)) {
                                    jobPicContainer.setVisibility(View.VISIBLE);
                                    jobPic.setVisibility(View.VISIBLE);
                                    jobVideo.setVisibility(View.GONE);

                                    String imgUrl = null;
                                    // A single imageId is preferred over the first entry of
                                    // imageIds.
                                    if (StringUtils.isNotBlank(article.getImageId())) {
                                        imgUrl = article.getImageId();
                                    } else {
                                        if (article.getImageIds() != null && article.getImageIds().size() > 0) {
                                            imgUrl = article.getImageIds().get(0);
                                        }
                                    }
                                    ImageLoaderHolder.getImageLoader().displayImage(imgUrl, jobPic, ImageLoaderHolder.getListImageOptions());
                                }


                                boolean isDeleted = article.isDeleted();
                                // This local shadows the field itemId and holds the article's own
                                // id for the click listener.
                                String itemId = article.getItemId();
                                jobItem.setOnClickListener(new FeedItemClickListener(this, mixFeedItemBvo, isDeleted, itemId));

                                jobContainer.addView(jobItem);

                            }
                        }

                    } catch (Exception e) {
                        LogUtils.logErrorWithTrace("CorporateHomeHeaderView", "setJobListData for Error : ", e);
                    }


                }

            } else {
                jobMoreContainer.setVisibility(View.GONE);
                jobContainer.removeAllViews();
                jobContainer.setVisibility(View.GONE);
                jobDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("CorporateHomeHeaderView", "setJobListData Error : ", e);
        }
    }

    /**
     * Called by AuthClickListener, which is attached only after setProfile saw a non-null profile.
     * It logs a view event from the corporate page's verification entry, then opens the profile's
     * verification URL in a full-screen web view.
     */
    final void openAuthPage() {
        new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.CORPORATE, ClickTracker.ViewSourceTypes.AUTHENTICATE, "", ClickTracker.ArticleSourceTypes.CLICK, "", "", "");
        FullscreenWebviewActivity.start(activity, profile.getAuthUrl());
    }

    /**
     * Passes the value straight to the dynamic tabs container, so it must be a View visibility
     * constant.
     */
    public void setDynamicVisibility(int visibility){
        dynamicContainer.setVisibility(visibility);
    }

    private void setupShareButton() {

        // The share button is shown only when the corporate has a social share with a non-blank
        // title.
        if (profile == null || corporate == null ||
                corporate.getSocialShare() == null || StringUtils.isBlank(corporate.getSocialShare().getTitle())) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new ShareClickListener(this));
        }

    }

    /**
     * Returns null when there is no corporate or no social share. Otherwise it builds share data
     * from the share's title, description, URL and images, plus the owner id and the app's share
     * source.
     */
    final ShareContent getShareInfo() {

        ShareContent shareData = null;
        if (corporate == null) {
            return shareData;
        }
        SocialShare socialShare = corporate.getSocialShare();
        if (socialShare == null) {
            return shareData;
        }

        String title = socialShare.getTitle();
        String summary = socialShare.getDesc();
        String url = socialShare.getUrl();
        List<ImageInfo> imageInfoList = ShareContent.buildImageInfos(socialShare.getImage());
        shareData = new CommunityShareData(title, corporate.getOwnerId(), summary, 0, url, imageInfoList, this.application.getAppSettings()
                .getShareSource());

        // Without images, the data is returned with no image URL set.
        if (imageInfoList == null || imageInfoList.isEmpty()) {
            return shareData;
        }
        ImageInfo imageInfo = imageInfoList.get(0);
        // Only the first image is used. Its id is turned into a URL by the application's image
        // fetcher.
        String imageUrl = this.application.getImageFetcher().getImageUrl(imageInfo.getImageId(), imageInfo);
        shareData.setImageUrl(imageUrl);

        return shareData;
    }


    private void setupDialogButton() {
        // The button is looked up in the activity each time this runs. It is hidden on the
        // viewer's own page, which leaves it without a listener there.
        showDialogButton = (ImageView) this.activity.findViewById(R.id.btn_show_dialog);
        if (this.zhiyueModel.isMe(userId)) {
            showDialogButton.setVisibility(View.GONE);
        } else {
            showDialogButton.setVisibility(View.VISIBLE);
            showDialogButton.setOnClickListener(new ShowDialogClickListener(this));
        }
    }

    /**
     * Called by ShowDialogClickListener with the tapped button as the anchor. It shows the user
     * menu popup just below that anchor.
     */
    final void showUserDialog(View parent) {
        View layout = this.activity.getLayoutInflater().inflate(R.layout.dialog_other_userinfo, null);
        // The last argument makes the popup focusable, so it takes key and touch input while it is
        // open.
        userInfoPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setupBlockButton(layout);
        userInfoPopup.setTouchable(true);
        // ColorDrawable(0) is fully transparent, so only the layout's own drawing is visible.
        userInfoPopup.setBackgroundDrawable(new ColorDrawable(0));

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        // Lowering the window alpha to 0.7 dims the page behind the popup. PopupDismissListener
        // sets it back to 1.0 when the popup closes.
        layoutParams.alpha = 0.7f;
        this.activity.getWindow().setAttributes(layoutParams);

        userInfoPopup.setOnDismissListener(new PopupDismissListener(this));
        userInfoPopup.showAsDropDown(parent);
    }


    private void setupBlockButton(View parent) {
        blockButton = (TextView) parent.findViewById(R.id.btn_block);
        // The label follows blockedState: "取消黑名单" when the user is blocked, and "加入黑名单" otherwise.
        blockButton.setText(blockedState ? "取消黑名单" : "加入黑名单");
        blockButton.setOnClickListener(new BlockClickListener(this));
    }


    /**
     * Does nothing without a profile. The owner gets "管理", which opens editing, and any other
     * viewer gets "发消息", which starts a message.
     */
    final void setupMessageButton() {
        if (profile == null) {
            return;
        }

        messageButton.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);

        if (this.zhiyueModel.isMe(userId)) { //自己
            messageButton.setText("管理");
            messageButton.setOnClickListener(new EditClickListener(this));
        } else {
            messageButton.setText("发消息");
            messageButton.setOnClickListener(new SendMessageClickListener(this));
        }

    }


    /**
     * Reports an ad-click view for this profile. It reads the sticky AdClickEvent, which EventBus
     * keeps as the last posted event of that type, and reports only when that event's user id
     * equals this page's user id. The report is labeled "profile" and uses a callback whose result
     * is not handled here. Any error is logged and swallowed.
     */
    public void postCpcState(final Activity activity, String viewParameters) {
        try {
            AdClickEvent cpcParameters = EventBus.getDefault().getStickyEvent(AdClickEvent.class);
        if (cpcParameters != null) {
            LogUtils.logDebug("CorporateHomeHeaderView", "postCpcState cpcParameters  AdId : " + cpcParameters
                    .getFrom() + "   ArticleId: " + cpcParameters
                    .getArticleId() + "    ItemId: " + cpcParameters
                    .getItemId() + "   userId: " + cpcParameters.getUserId());
                String userId = this.userId;
                // A null userId from the intent throws here, and the outer catch logs it.
                if (userId.equals(cpcParameters.getUserId())) {
                    this.zhiyueModel.dataCpcState(activity, cpcParameters.getFrom(), cpcParameters.getClipId(), viewParameters, "profile",
                            new com.okhttplib.callback.JsonHttpCallback<>());
            }
        } else {
            LogUtils.logDebug("CorporateHomeHeaderView", "postCpcState cpcParameters is null");
        }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("CorporateHomeHeaderView", "postCpcState error ", e);
        }
    }

    //"关注" 按钮
    final void setupFollowButton() {
        // Does nothing without a profile. The owner sees the fans label with a listener for the
        // fans list, and other viewers get a follow or unfollow label based on following.
        if (profile == null) {
            return;
        }

        followButton.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        if (this.zhiyueModel.isMe(userId)) { //自己
            followButton.setText(R.string.myfans);
            followButton.setOnClickListener(new ProfileFollowClickListener(this));
        } else {
            if (following) {
                followButton.setText(R.string.unfollow);
                followButton.setTextColor(this.activity.getResources().getColor(R.color.iOS7_h__district));
                followButton.setOnClickListener(new UnfollowClickListener(this));
            } else {
                followButton.setText(R.string.follow);
                followButton.setTextColor(this.activity.getResources().getColor(R.color.iOS7_h__district));
                // isSelf is checked again here, so the follow listener is set only when the
                // constructor decided the viewer is not the owner.
                if (!isSelf) {
                    followButton.setOnClickListener(new FollowClickListener(this));
                }
            }
        }
    }


    /**
     * Shows a confirm dialog titled with the "call" string and the number as its message.
     * Confirming goes to PhoneClickListener with the number, and cancel has no listener.
     */
    final void showCallDialog(String mobile) {
        DialogHelper.showConfirmDialog(this.activity, this.activity.getLayoutInflater(),
                this.activity.getString(R.string.call), mobile, this.activity.getString(R.string.btn_ok),
                this.activity.getString(R.string.btn_cancel), true, new PhoneClickListener(this, mobile), null);
    }

}
