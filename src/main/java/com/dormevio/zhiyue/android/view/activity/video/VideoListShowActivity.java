/*
 * Shows a vertically paged list of videos, one page per item, with a comment footer, a share
 * dialog and playback that follows the activity lifecycle. onActivityCreate reads a card atom from
 * the intent and takes the feed item and its VideoListManager from it, calling finish when either
 * or the video list is missing. It then builds the views, binds the comment footer and hands the
 * list to VideoAdapter before scrolling to the start page. Both playVideo and findDetailView act
 * on the item view at playingPosition. Share results come back through onActivityResult, and
 * article, follow and play/pause changes arrive as EventBus events on the main thread.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerCustom;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AreaDesc;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ref.EmptyMarker;
import com.dormevio.zhiyue.android.model.ref.FollowStatus;
import com.dormevio.zhiyue.android.model.ref.StatusHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.share.ShareChannel;
import com.dormevio.zhiyue.android.utils.share.ShareChannelHelper;
import com.dormevio.zhiyue.android.utils.share.ShareSNSManager;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfoItem;
import com.dormevio.zhiyue.android.view.activity.community.ShareResultHandler;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Extends VideoCommentActivity, whose initCommentFooter and hideSoftInput are used here for the
 * comment footer and the keyboard; the annotation goes with the instrumentation calls in the
 * lifecycle overrides below.
 */
@NBSInstrumented
public class VideoListShowActivity extends VideoCommentActivity {
    /**
     * The feed item the screen was opened with; setData derives subject, articleBvo, user and
     * areaId from it.
     */
    private MixFeedItemBvo mixFeedItem;
    private TopicListBean subject;
    /**
     * Null until setData finds an article; share, buildShareInfo and handleShareResult read it.
     */
    ArticleBvo articleBvo;
    private UserInfo user;
    ViewPagerLayoutManager layoutManager;
    private RecyclerView recyclerView;
    VideoAdapter videoAdapter;
    private CardMetaAtom cardMetaAtom;

    /**
     * Items handed to VideoAdapter, taken from VideoListManager in parseIntentData.
     */
    List<MixFeedItemBvo> videoItems;
    /**
     * Starts at -1 and is not assigned anywhere in this class.
     */
    int playingPosition = -1;
    /**
     * Start page index, read from the feed item and passed to scrollToPosition once the adapter
     * has its data.
     */
    int position;
    LinearLayout footerView;
    RelativeLayout commentBarView;
    VideoPopupView videoPopupView;

    ShareSNSManager shareSNSManager;
    private ShareChannelHelper shareChannelHelper;
    CharSequence shareDesc; // 分享描述
    String shareTitle; // 分享标题
    String areaId;
    private LayoutInflater inflater;
    private ArticleContentTransform articleContentTransform; // 图片处理器
    /**
     * Share source tag, turned into an empty string in parseIntentData when absent and copied onto
     * each ShareInfo built by buildShareInfo.
     */
    String shareEntry;
    private String commentEntry;
    VideoDetailHelper.Callback detailCallback;
    private String entry;
    private String subEntry;
    private String entryId;

    /**
     * Source of videoItems; requestRefresh also gives it its refresh callback.
     */
    VideoListManager videoListManager;
    private ZhiyueApplication zhiyueApplication;
    ZhiyueModel zhiyueModel;

    ScreenStateMonitor screenStateMonitor;
    ScreenStateMonitor.Listener screenStateListener;
    LinearLayout commentListView;


    /**
     * Builds the launch intent carrying the atom value as a long extra under the key atom.
     */
    public static Intent newIntent(Context context, long atom) {
        Intent intent = new Intent(context, VideoListShowActivity.class);
        intent.putExtra("atom", atom);
        return intent;
    }

    /**
     * Order matters here: parseIntentData runs before the views are built, initView must come
     * before setData because bindComment passes footerView to the comment footer, and the adapter
     * only exists after initRecyclerView, so its data is set and the scroll done last.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        cardMetaAtom = ArticleLauncher.getAtom(getIntent());
        // With no atom there is nothing to show, so a toast is shown and the activity finishes
        // before anything registers on EventBus.
        if (cardMetaAtom == null) {
            showToast("文章数据不完整");
            finish();
            return;
        }

        // Registered here and unregistered in onDestroy; onEventMainThread receives the events.
        EventBus.getDefault().register(this);
        zhiyueApplication = ZhiyueApplication.getInstance();
        zhiyueModel = zhiyueApplication.getZhiyueModel();
        shareSNSManager = zhiyueModel.getShareSNSManager();
        articleContentTransform = zhiyueApplication.getArticleContentTransform();
        inflater = getLayoutInflater();

        parseIntentData();
        setContentView(R.layout.activity_video_list_show);

        // 初始化View
        initView();
        // 添加数据
        setData(mixFeedItem);
        // 初始化recyclerview
        initRecyclerView();
        // view监听器
        initListener();
        // 绑定数据
        videoAdapter.setData(videoItems);
        // 将position位置显示给用户
        recyclerView.scrollToPosition(position);
        // Turns off the base class's slide behaviour for this screen.
        setSlideEnabled(false);
    }

    /**
     * The screen monitor is created only once, so a second call only replaces the two click
     * listeners.
     */
    private void initListener() {
        if (screenStateMonitor == null) {
            screenStateMonitor = new ScreenStateMonitor(this);

            screenStateListener = new ScreenStateCallback(this);
            screenStateMonitor.setListener(screenStateListener);
        }

        commentBarView.setOnClickListener(new CommentBarClickListener(this));
        commentListView.setOnClickListener(new CommentListClickListener(this));
    }

    /**
     * Vertical paging layout: each page selection is reported to PageChangeListener, and player
     * actions and item clicks from the adapter go to the two listeners set after the adapter is
     * attached.
     */
    private void initRecyclerView() {

        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        layoutManager.setOnPageSelectedListener(new PageChangeListener(this));
        videoAdapter = new VideoAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoAdapter);

        videoAdapter.setVideoAct(new VideoActionListener(this));
        videoAdapter.setItemListener(new VideoItemListener(this));
    }

    /**
     * Walks from the feed item to its subject and then to the article, stopping at the first null;
     * fields further down the chain keep their earlier values in that case. The comment footer is
     * bound only when an article is present, and areaId is set only when the item has an area.
     */
    final void setData(MixFeedItemBvo mixFeedItem) {
        this.mixFeedItem = mixFeedItem;
        if (this.mixFeedItem != null) {

            subject = this.mixFeedItem.getSubject();

            if (subject != null) {
                articleBvo = subject.getArticleBvo();

                if (articleBvo != null) {
                    user = articleBvo.getCreator();

                    AreaDesc areaDesc = this.mixFeedItem.getAreaDesc();
                    if (areaDesc != null)
                        areaId = areaDesc.getAreaId();

                    bindComment();
                }
            }
        }
    }

    /**
     * Set by requestRefresh; nothing in this class clears it.
     */
    boolean refreshing = false;

    /**
     * Marks a refresh as pending and gives the list manager a callback bound to this activity.
     */
    final void requestRefresh() {
        refreshing = true;

        videoListManager.setRefreshCallback(new VideoListRefreshCallback(this));
    }

    /**
     * Link parameters are optional. When they are absent the entry fields stay null, except the
     * share and comment entries, which become empty strings so later calls always get a non-null
     * value. The activity calls finish when the feed item, its list manager or a non-empty video
     * list is missing.
     */
    private void parseIntentData() {
        if (cardMetaAtom.linkParam != null) {
            shareEntry = cardMetaAtom.linkParam.shareEntry;
            commentEntry = cardMetaAtom.linkParam.commentEntry;
            entry = cardMetaAtom.linkParam.entry;

            subEntry = cardMetaAtom.linkParam.subEntry;
            entryId = cardMetaAtom.linkParam.entryId;
        }

        if (TextUtils.isEmpty(shareEntry)) {
            shareEntry = "";
        }

        if (TextUtils.isEmpty(commentEntry)) {
            commentEntry = "";
        }

        mixFeedItem = cardMetaAtom.getMixFeedItemBvo();
        if (mixFeedItem == null) {
            finish();
            return;
        }

        // 获取视频信息
        videoListManager = mixFeedItem.vli;
        if (videoListManager == null) {
            finish();
            return;
        } else {
            // The start page comes from the feed item, not from a separate intent extra.
            position = mixFeedItem.position;
            videoItems = videoListManager.getVideoList();
            if (videoItems == null || videoItems.size() == 0) {
                finish();
            }
        }

    }

    private void initView() {

        // Uses light status bar text.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.keyboardMode(18).init(); // 必须调用方可沉浸式


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        footerView = (LinearLayout) findViewById(R.id.footer_view);
        commentBarView = (RelativeLayout) findViewById(R.id.avd_rl_comment);
        commentListView = (LinearLayout)findViewById(R.id.ll_comment_list);
    }

    /**
     * Only the id and item id are copied into a fresh Article; the footer gets it together with
     * the feed item, the comment entry and a callback for posted comments.
     */
    private void bindComment() {
        Article article = new Article();
        article.setId(articleBvo.getId());
        article.setItemId(articleBvo.getItemId());
        initCommentFooter(footerView, mixFeedItem, article, commentEntry, new CommentPostCallback(this));
    }


    /**
     * Returns silently when there is no article, and with a toast when the article's share flag is
     * 0. The channel helper is created on first use and then reused. The last dialog argument is
     * the Weibo text: the social share's Weibo description when a social share exists, otherwise
     * the article's own Weibo text.
     */
    final void share() {
        if (articleBvo == null) {
            return;
        }
        if (articleBvo.getShare() == 0) {
            ToastUtils.showMessage(this, "本帖暂不支持分享");
            return;
        }

        ShareInfo shareInfo = buildShareInfo();
        if (shareChannelHelper == null)
            shareChannelHelper = new ShareChannelHelper(getActivity());
        List<ShareChannel> shareChannels = shareChannelHelper.getShareChannels();
        DialogHelper.show(zhiyueApplication, getActivity(), inflater,
                shareChannels, shareInfo, 0, new ShareResultListener(this), null,
                1, !TextUtils.isEmpty(shareDesc), shareDesc, shareTitle,
                articleBvo.getSocialShare() != null ? articleBvo.getSocialShare()
                        .getWeiboDesc() : articleBvo.getWeiboShareText());

    }

    /**
     * Index of the image used for sharing; buildShareInfo and handleShareResult both read it.
     */
    protected int getDefaultIndex() {
        return 0;
    }


    /**
     * Prefers the article's social share data for title, description, URL and images, and
     * otherwise falls back to the article's own fields, with the title rule traced below.
     */
    private ShareInfo buildShareInfo() {
        List<ImageInfo> images;
        ShareInfoItem shareInfo;
        if (articleBvo != null && articleBvo.getSocialShare() != null) {
            images = ShareInfo.toImageInfoList(articleBvo
                    .getSocialShare().getImage());
            shareInfo = new ShareInfoItem("", articleBvo.getSocialShare()
                    .getTitle(), articleBvo.getId(),
                    articleBvo.getItemId(),
                    articleBvo.getSocialShare().getDesc(), getDefaultIndex(),
                    articleBvo.getSocialShare().getUrl(), images, null,
                    zhiyueApplication.getAppSettings().getAppId());

        } else {
            images = articleBvo.getImages();
            String title;
            // With cat 11 a non-blank title gets the app name appended, so title Rain and app name
            // X give Rain——X; for other cats a non-blank title is used as is. In both branches a
            // blank title becomes the creator's name, or a fixed admin label when there is no
            // creator, followed by 的动态—— and the app name.
            if (articleBvo.getCat() == 11) {
                title = articleBvo.getTitle();
                if (StringUtils.isBlank(title)) {
                    if (articleBvo.getCreator() != null)
                        title = articleBvo.getCreator().getName()
                                + "的动态——"
                                + zhiyueApplication.getAppName();
                    else
                        title = "管理员的动态——"
                                + zhiyueApplication.getAppName();
                } else {
                    title = title + "——"
                            + zhiyueApplication.getAppName();
                }
            } else {
                title = articleBvo.getTitle();
                if (StringUtils.isBlank(title)) {
                    if (articleBvo.getCreator() != null)
                        title = articleBvo.getCreator().getName()
                                + "的动态——"
                                + zhiyueApplication.getAppName();
                    else
                        title = "管理员的动态——"
                                + zhiyueApplication.getAppName();
                }
            }
            shareInfo = new ShareInfoItem("", title, articleBvo.getId(),
                    articleBvo.getItemId(),

                    articleBvo.getShareText(), getDefaultIndex(),
                    articleBvo.getCuttURL(), images, null, zhiyueApplication.getAppSettings().getAppId());
        }

        // Only the image at the default index is turned into a URL through the content transform,
        // and only when the list is non-empty.
        if (images != null && !images.isEmpty()) {
            ImageInfo imgInfo = images.get(getDefaultIndex());
            shareInfo.setImageUrl(articleContentTransform.getImageUrl(
                    imgInfo.getImageId(), imgInfo));
        }

        // The SNS manager's listener is set again on every build, so share callbacks reach this
        // activity.
        shareSNSManager.setListener(new ShareSNSCallback(this));
        // The area id is attached only in city mode and only when the feed item has an area.
        if ((mixFeedItem != null) && zhiyueModel.isCity()) {
            AreaDesc areaDesc = mixFeedItem.getAreaDesc();
            if (areaDesc != null)
                shareInfo.setAreaId(areaDesc.getAreaId());
        }
        if (shareInfo != null)
            shareInfo.setEntry(shareEntry);
        return shareInfo;
    }


    /**
     * Does nothing until detailCallback is set.
     */
    public void refreshShareStat() {
        if (detailCallback != null) {
            detailCallback.refreshStat();
        }
    }

    /**
     * Rebuilds the share info from the article's own fields, without the social share data, and
     * passes it with request codes 1, 2 and 3 to ShareResultHandler.
     */
    protected void handleShareResult(int requestCode, int resultCode, Intent data) {
        List<ImageInfo> images = articleBvo.getImages();
        ShareInfo shareInfo = new ShareInfoItem("", articleBvo.getTitle(),
                articleBvo.getId(),
                articleBvo.getItemId(),
                articleBvo.getShareText(), getDefaultIndex(), articleBvo.getCuttURL(),
                images, null, zhiyueApplication.getAppSettings().getAppId());
        if (images != null && !images.isEmpty()) {
            ImageInfo imgInfo = images.get(getDefaultIndex());
            shareInfo.setImageUrl(articleContentTransform.getImageUrl(
                    imgInfo.getImageId(), imgInfo));
        }
        ShareResultHandler.handleActivityResult(requestCode, resultCode, data,
                getActivity(), shareInfo, 1, 2, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 to 3 are share results. Code 9 with RESULT_OK counts one more share locally, for
        // example 4 shares becoming 5, and then refreshes the shown stat.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                handleShareResult(requestCode, resultCode, data);
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    if (articleBvo != null && articleBvo.getStat() != null) {
                        articleBvo.getStat().setShares(
                                articleBvo.getStat().getShares() + 1);
                        refreshShareStat();
                    }
                }
                break;
        }
    }


    /**
     * EventBus calls this on the main thread because of its name; since it takes Object, every
     * posted event arrives here, and types other than the three below are ignored.
     */
    public void onEventMainThread(Object mbusEvent) {
        if (mbusEvent != null) {
            // EmptyMarker tells the current page's detail view that the article changed;
            // FollowStatus passes the follow value to it.
            if (mbusEvent instanceof EmptyMarker) {
                VideoDetailView view = findDetailView();
                if (view != null) {
                    view.onArticleChanged();
                }
            } else if (mbusEvent instanceof FollowStatus) { // 修改关注
                int status = ((FollowStatus) mbusEvent)
                        .getFollow();

                VideoDetailView view = findDetailView();
                if (view != null) {
                    view.setFollow(status);
                }
            } else if (mbusEvent instanceof StatusHolder) {
                // Status 0 pauses the current video; any other value resumes it.
                int status = ((StatusHolder) mbusEvent).status;
                if (status == 0) {
                    playVideo(false);
                } else {
                    playVideo(true);
                }
            }
        }

    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Resumes the current page's video; onPause pauses it again.
        playVideo(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onPause() {
        super.onPause();
        playVideo(false);
    }

    /**
     * play() is called for both directions. The visibility of startButton decides whether a call is needed,
     * so repeating the same request does not flip the state back.
     */
    public void playVideo(boolean play) {
        // Acts only on the item view laid out at playingPosition; without that view, or without a
        // JZVideoPlayerCustom inside it, nothing happens.
        View itemView = layoutManager.findViewByPosition(playingPosition);
        if (itemView != null) {
            View video = itemView.findViewById(R.id.videoView);
            if (video != null && video instanceof JZVideoPlayerCustom) {
                JZVideoPlayerCustom videoPlayer = (JZVideoPlayerCustom) video;
                if (play) {
                    if (videoPlayer.startButton.getVisibility() == View.VISIBLE) {
                        videoPlayer.play();
                    }
                } else {
                    if (videoPlayer.startButton.getVisibility() != View.VISIBLE) {
                        videoPlayer.play();
                    }
                }
            }
        }
    }

    /**
     * Returns the detail view inside the page at playingPosition, or null when that page is not
     * laid out or holds no VideoDetailView.
     */
    public VideoDetailView findDetailView() {
        View itemView = layoutManager.findViewByPosition(playingPosition);
        if (itemView != null) {
            View detailView = itemView.findViewById(R.id.item_video_player);
            if (detailView != null && detailView instanceof VideoDetailView) {
                return (VideoDetailView) detailView;
            }
        }
        return null;
    }


    @Override
    protected void onDestroy() {
        // Undoes the registration from onActivityCreate, then releases every JZ player and
        // detaches the screen monitor.
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
        if (screenStateMonitor != null) {
            screenStateMonitor.remove();
            screenStateMonitor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //在这里添加back事件拦截
        if (JZVideoPlayer.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Back first closes the comment bar and the keyboard, and otherwise an open popup; each
        // case returns true to consume the key. The key reaches the default handling only when
        // neither of them is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commentBarView != null && commentBarView.getVisibility() == View.VISIBLE) {
                commentBarView.setVisibility(View.GONE);
                hideSoftInput();
                return true;
            } else if (videoPopupView != null && videoPopupView.isShowing()) {
                videoPopupView.hide();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation begins before super and ends after it, so the timing covers the base
        // class's work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
