/*
 * Shows one topic's feed of posts with a header, a publish bar, sharing and a reply input, and
 * auto-plays video rows in the list. onCreate reads the subject id, clip id, source and position
 * from the Intent, and initView connects a TopicListLoader adapter and the scroll, touch, retry
 * and publish listeners to this activity. refreshTopic resets the cursor and reloads the header
 * through HeadLoadTask, then loads feeds through TopicListQueryTask. bindHead stores the header
 * bean, which openSubjectPost and shareTopic later read. Keyboard callbacks switch allowAutoPlay,
 * and playVideos and pauseVideos check it before touching any video row.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmoticonGridFragment;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.Emoticon;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.utils.share.ShareItem;
import com.dormevio.zhiyue.android.utils.share.ShareTargetList;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;
import com.dormevio.zhiyue.android.view.activity.community.TopicShareContent;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.dormevio.zhiyue.android.view.widget.ReplyInputView;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 话题列表
 */
@NBSInstrumented
public class TopicListActivity extends FrameActivityBase implements EmoticonGridFragment.EmoticonSelectListener, EmotionInputFragment.EmotionInputListener, EmoticonTextEdit.EmoticonEditListener, ReplyInputView.InputListener {
    /**
     * Sets the scan order in playVideos. SCROLL_FORWARD scans visible rows from the top, and any
     * other value scans from the bottom. The field starts at SCROLL_FORWARD.
     */
    int playDirection = SCROLL_FORWARD;  // 视频自动播放的方向
    /**
     * Direction values for playDirection. Only SCROLL_FORWARD is compared by name, so every other
     * value means a bottom-up scan.
     */
    public static int SCROLL_FORWARD = 0;
    public static int SCROLL_BACKWARD = 1;

    /**
     * headView is inflated in initView and passed both to the adapter and to TopicHeadView.
     * emptyView is inflated from topic_footer_view.
     */
    View headView, emptyView;

    TextView textView;//标题
    ImageButton shareButton;//分享
    RelativeLayout publishLayout;//发动态
    TextView publishText;//发布动态文字
    FeedListAdapter<MixFeedItemBvo> listAdapter;
    LoadMoreListView pullToRefreshListView;
    String subjectId;
    /**
     * Starts empty, but onCreate overwrites it with the clipId extra, which is null when that
     * extra is absent. bindHead copies the header's clip id only while this is null or empty, so a
     * value from the Intent wins.
     */
    String clipId = "";
    String title;            // 发帖标题
    String from;
    String inform;
    int postion;
    String publishHint;// 发帖提示文字
    /**
     * Set by bindHead when the header has a non-empty title. openSubjectPost uses it to choose
     * which title it passes on and which boolean flag goes with it.
     */
    boolean hasTitle;        // 标识栏是否显示标题
    boolean mustHaveImage;     // 是否必须含有图片
    TopicListHeadMainBean headBean;
    /**
     * Only the value 1 shows the publish bar again when the keyboard closes or onBack runs. Any
     * other value, including the starting 0, hides the bar.
     */
    int canContribute;
    /** The area tab's type that the posts are filtered by; empty for all. */
    String areaType = "";
    View headerContainer;
    View bottomContainer;
    /**
     * Feed cursor. refreshTopic(true) resets it to "0" before a reload.
     */
    String nextCursor;
    int size = 20;
    public int loadedItemCount = 0;
    /**
     * Bounds the child-index loops in pauseVideos and playVideos. While it is 0, playVideos
     * returns at once.
     */
    public int visibleItemCount = 0;
    public int totalCount = 0;
    ZhiyueModel zhiyueModel;
    private ImageView publishIcon;// 发布动态图标
    //键盘显示  隐藏逻辑
    int keyboardHeight;
    float scrollRatio = 0;
    /**
     * Counts the calls to updateKeyboardHeight that used the fixed bar height instead of the
     * measured one.
     */
    int defaultHeightCount = 0;
    /**
     * Cleared while the soft keyboard is shown. When false, playVideos starts nothing and
     * pauseVideos releases every video.
     */
    private boolean allowAutoPlay = true;


    /**
     * The subjectName argument is stored under the "clipId" extra and sort under "from". onCreate
     * reads them back into clipId and from.
     */
    public static void start(Context context, String subjectId, String subjectName, String sort, int postion) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("clipId", subjectName);
        intent.putExtra("from", sort);
        intent.putExtra("postion", postion);
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as start, plus the boolean "isFromDistrict".
     */
    public static void launchFromDistrict(Context context, String subjectId, String subjectName, String sort, int postion, boolean isFromDistrict) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("clipId", subjectName);
        intent.putExtra("from", sort);
        intent.putExtra("postion", postion);
        intent.putExtra("isFromDistrict", isFromDistrict);
        context.startActivity(intent);
    }

    /**
     * onActivityResult checks this code first. A result of 1 for it reopens the post screen.
     */
    int requestCodeSubjectPost = 1;

    public ReplyInputView inputController;

    /**
     * Tracing starts before super.onCreate. The header, share button, sliding menu, frame and
     * reply input are set up before the extras are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();

        textView = (TextView) findViewById(R.id.header_title);
        textView.setMaxWidth(DisplayUtils.dpToPixel(this, 216.0F));
        shareButton = (ImageButton) findViewById(R.id.btn_header_right_0);
        shareButton.setImageResource(R.drawable.shop_share__ios7_district);
        shareButton.setOnClickListener(new ShareClickListener(this));
        super.initSlidingMenu();
        initFrame();

        inputController = new ReplyInputView(this, (CuttInputView) findViewById(R.id.footer), this, false);
        inputController.setInputListener(this);

        this.subjectId = getIntent().getStringExtra("subjectId");
        this.clipId = getIntent().getStringExtra("clipId");
        this.from = getIntent().getStringExtra("from");
        this.postion = getIntent().getIntExtra("postion", 0);

        // publishLayout must be found before initView runs, because initView attaches its click
        // listener.
        publishLayout = (RelativeLayout) findViewById(R.id.lay_at_publish);
        publishText = (TextView) findViewById(R.id.tv_at_publish);
        publishIcon = (ImageView) findViewById(R.id.iv_at_publish_left);

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * headView is inflated before the adapter is built because the adapter receives it.
     * headerContainer is the same view.
     */
    private void initView() {
        headView = View.inflate(this, R.layout.head_topic_, null);
        this.pullToRefreshListView = (LoadMoreListView) findViewById(R.id.lml_at_list);
        listAdapter = new TopicListLoader(this, this, pullToRefreshListView, headView, new OnHeadLoadListener(this), new OnFeedLoadListener(this));

        headerContainer = headView;
        bottomContainer = findViewById(R.id.ll_at_bottom);
        // The retry button inside the error view calls back into this activity through
        // RetryClickListener.
        getErrorView().findViewById(R.id.bt_dle_action).setOnClickListener(new RetryClickListener(this));
        publishLayout.setOnClickListener(new PublishClickListener2(this));
        emptyView = View.inflate(getActivity(), R.layout.topic_footer_view, null);
        //滑动事件监听
        pullToRefreshListView.setOnScrollListener(new ListScrollListener(this));
        pullToRefreshListView.setOnTouchEventListener(new ListTouchListener(this));
    }

    //发动态
    final void openSubjectPost() {
        // With a header title, the displayed text is passed with false, and it includes the '#'
        // marks added by bindHead. Otherwise the raw title field is passed with true. The notice
        // placeholder is null until bindHead has stored a header.
        if (hasTitle) {
            SubjectPostActivity.start(this, textView.getText().toString(), subjectId, clipId, false, 101, mustHaveImage, headBean != null ? headBean.getPostNoticeholder() : null);
        } else {
            SubjectPostActivity.start(this, title, subjectId, clipId, true, 101, mustHaveImage, headBean != null ? headBean.getPostNoticeholder() : null);
        }
        reportTopicEvent(clipId, subjectId);
        // An existing sticky StatInfo is updated in place so later readers see this clip and
        // subject. A new one is posted only when none exists.
        StickyStatInfo stickyEvent = EventBus.getDefault().getStickyEvent(StickyStatInfo.class);
        if (stickyEvent != null) {
            stickyEvent.setClipId(clipId);
            stickyEvent.setSubjectId(subjectId);
        } else {
            EventBus.getDefault().postSticky(new StickyStatInfo(4, 5, -1, clipId, subjectId));
        }
    }

    /**
     * The sort label is "other" unless a sticky StatInfo exists, in which case its extended feed
     * sort name is sent with the view log.
     */
    private void reportTopicEvent(String clipId, String subjectId) {
        String sort = "other";
        StickyStatInfo stickyEvent = EventBus.getDefault().getStickyEvent(StickyStatInfo.class);
        if (stickyEvent != null) {
            sort = stickyEvent.getFeedSortNameExt();
        }
        ClickTracker clickTracker = new ClickTracker();
        clickTracker.sendViewLog(ClickTracker.EntrySourceTypes.SUBJECT, ClickTracker.ViewSourceTypes.POST_DYNAMIC, clipId, sort, "", subjectId, "");
    }

    /**
     * true: the cursor becomes "0", inform is cleared, the header is reloaded and feeds load with
     * the dirty flag set. false: only feeds load, and the cursor and header are left as they are.
     */
    final void refreshTopic(boolean showInform) {
        if (showInform) {
            this.nextCursor = "0";
            this.inform = "";
            new HeadLoadTask(this).setCallback(new HeadLoadCallback(this)).execute();
        }

        loadFeeds(showInform);
    }

    /**
     * Loads the head and the first page again after a failed load.
     */
    final void retry() {
        refreshTopic(true);
    }

    /**
     * haveDirty is handed to TopicListLoadCallback together with the query task's result.
     */
    final void loadFeeds(boolean haveDirty) {
        new TopicListQueryTask(this).setCallback(new TopicListLoadCallback(this, haveDirty)).execute();
    }

    @Override
    protected void refreshContent() {
        // super runs first, then the adapter is put into its refreshing state.
        super.refreshContent();
        listAdapter.setRefreshing();
    }

    final void bindHead(TopicListHeadMainBean headBean) {
        // A null bean is ignored, so the fields and views keep their earlier values.
        if (headBean != null) {
            this.headBean = headBean;
            this.mustHaveImage = headBean.getMustHaveImage() != 0;
            if (TextUtils.isEmpty(clipId)) {
                clipId = this.headBean.getClipId();
            }
            // The header presenter is created once and reused, but it is rebound and given a new
            // TagAreaCallback on every call.
            if (headPresenter == null) {
                headPresenter = new TopicHeadView(this, headView, subjectId);
            }
            headPresenter.bindWithAttention(headBean);
            headPresenter.setAreaTypeListener(new TagAreaCallback(this));
            this.hasTitle = !TextUtils.isEmpty(headBean.getTitle());
            title = headBean.getTitle();
            // For example, the title "Food" is shown as "#Food#".
            textView.setText("#" + title + "#");

            // The publish bar is restyled only when a placeholder exists. A blank icon hides the
            // icon, and blank text falls back to the default label.
            if (headBean.getPostPlaceholder() != null) {
                if (StringUtils.isNotBlank(headBean.getPostPlaceholder().getFrontIcon())) {
                    ImageLoaderHolder.getInstance().displayImage(headBean.getPostPlaceholder().getFrontIcon(), publishIcon);
                    publishIcon.setVisibility(View.VISIBLE);
                } else publishIcon.setVisibility(View.GONE);
                if (StringUtils.isNotBlank(headBean.getPostPlaceholder().getText()))
                    publishText.setText(headBean.getPostPlaceholder().getText());
                else publishText.setText("发布动态");
            }
        }
    }

    private TopicHeadView headPresenter;

    final void shareTopic() {
        // Does nothing until bindHead has stored a header that carries a SocialShare.
        if (this.headBean != null) {
            SocialShare socialShare = this.headBean.getSocialShare();
            if (socialShare != null) {
                ShareContent shareContent;
                List<ImageInfo> imageInfos = ShareContent.buildImageInfos(socialShare.getImage());

                shareContent = new TopicShareContent(socialShare.getTitle(), subjectId, socialShare.getDesc(), 0,
                        socialShare.getUrl(), imageInfos, ZhiyueApplication.getInstance().getAppSettings().getShareSource());
                // Only the first image is turned into the share image URL. A null or empty image
                // list leaves it unset.
                if (imageInfos != null && !imageInfos.isEmpty()) {
                    ImageInfo imageInfo = imageInfos.get(0);
                    shareContent.setImageUrl(ZhiyueApplication.getInstance().getImageFetcher().getImageUrl(imageInfo.getImageId(), imageInfo));
                }

                List<ShareItem> shareItems = new ShareTargetList(getActivity()).buildShareTargets();

                DialogHelper.showShareDialog(ZhiyueApplication.getInstance(), getActivity(), getLayoutInflater(), shareItems, shareContent,
                        6, null, null, 1, false,
                        "", socialShare.getWeiboDesc());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order matters: code 1 with result 1 reopens posting. Code 101 with RESULT_OK, the
        // same 101 that openSubjectPost passes to SubjectPostActivity.start, refreshes the list.
        // Codes 501 and 502 go to the reply input.
        if (requestCode == requestCodeSubjectPost) {
            if (resultCode == 1) {
                openSubjectPost();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            listAdapter.setRefreshing();
        } else if (requestCode == 501 || requestCode == 502) {
            inputController.onActivityResult(requestCode, resultCode, data);
        }
    }

    //点击表情回调
    @Override
    public void onEmoticonSelected(Emoticon emoticon) {
        inputController.insertEmoticon(emoticon);
    }

    //点击删除表情回调
    @Override
    public void onEmoticonBackspaceClicked(View v) {
        inputController.backspace();
    }

    public ReplyInputView getReplyInputView() {
        return inputController;
    }

    public void updateKeyboardHeight(int keyboardHeightFlag) {
        // For the first two calls the height is fixed at 96 instead of measured. For example, a
        // flag of 500 gives 596; a third call with a 120 px bar and the same flag gives 620.
        int height = getReplyInputView().getInputBar().getHeight();
        if (defaultHeightCount < 2) {
            height = 96;
            defaultHeightCount++;
        }
        keyboardHeight = height + keyboardHeightFlag;
    }

    @Override
    public void onBack() {
        // Restores the publish bar according to canContribute, which the keyboard had hidden, then
        // hides the input.
        if (canContribute == 1) {
            publishLayout.setVisibility(View.VISIBLE);
        } else {
            publishLayout.setVisibility(View.GONE);
        }
        inputController.hideInput();
    }

    @Override
    public void finish() {
        inputController.hideInput();
        super.finish();
    }


    @Override
    public void onKeyboardVisibilityChanged(boolean show, int heightProportion, int keyLayoutHeight) {
        if (show) {
            allowAutoPlay = false;//显示软键盘禁止自动播放
            // The list scrolls only when the stored keyboard height exceeds the layout's. For
            // example, keyboardHeight 600, keyLayoutHeight 500 and a 120 px bar scroll by 120 +
            // 100 + 100 = 320 px.
            if (keyboardHeight > keyLayoutHeight) {
                int height = getReplyInputView().getInputBar().getHeight();
                final int heightDiff = height + (keyboardHeight - keyLayoutHeight) + 100;
                listAdapter.getLoadMoreListView().getRefreshableView().smoothScrollBy(heightDiff, 100);
            }

            // The publish bar stays hidden while typing. The hide branch shows it again only when
            // canContribute is 1.
            findViewById(R.id.lay_at_publish).setVisibility(View.GONE);//键盘打开不显示发动态布局
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.footer);
            inputController.getRootView().setLayoutParams(params2);
        } else {
            if (canContribute == 1) {
                publishLayout.setVisibility(View.VISIBLE);
            } else {
                publishLayout.setVisibility(View.GONE);
            }
            // Autoplay is turned back on only after the input layout is restored.
            inputController.restoreLayout();
            allowAutoPlay = true;//隐藏软键盘打开自动播放
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every video is released on pause, whether or not autoplay is allowed.
        JZVideoPlayer.releaseAllVideos();
    }

    void pauseVideos(AbsListView view) {
        // With autoplay off, JZVideoPlayer.releaseAllVideos() is called and no rows are checked. Otherwise only
        // rows less than half visible are released. Example: a 400 px player showing 150 px is
        // released; one showing 250 px is kept.
        if (!allowAutoPlay) {
            JZVideoPlayer.releaseAllVideos();
        } else {
            for (int i = 0; i < visibleItemCount; i++) {
                if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                    CustomVideoView videoView = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);
                    Rect rect = new Rect();
                    boolean visibleRect = videoView.getLocalVisibleRect(rect);
                    // At exactly half visible, for example 200 px of a 400 px player, the player
                    // is neither released here nor started by playVideos.
                    if (videoView.getHeight() * 1.0 / 2 * 1.0 > (rect.bottom - rect.top) && visibleRect) {
                        videoView.release();
                    }
                }
            }
        }
    }

    void playVideos(AbsListView view) {
        // Returns when autoplay is blocked, no rows are visible or the app setting turns autoplay
        // off. Playback also needs Wi-Fi.
        if (!allowAutoPlay || visibleItemCount == 0 || !ZhiyueApplication.getInstance().getAppSettings().isVideoAutoPlayEnabled())
            return;//如果禁止自动播放  则不执行播放视频
        if (view != null && zhiyueModel.getSystemManagers().isWifiConnected()) {//如果WiFi打开  则播放视频
            // Plays the first row whose player is more than half visible, then stops. For example,
            // a 400 px player showing 250 px plays, so each call starts at most one video.
            if (playDirection == SCROLL_FORWARD) {//向下需找要播放的视频
                for (int i = 0; i < visibleItemCount; i++) {
                    if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                        CustomVideoView videoView = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);
                        Rect rect = new Rect();
                        boolean visibleRect = videoView.getLocalVisibleRect(rect);
                        if (videoView.getHeight() * 1.0 / 2 * 1.0 < (rect.bottom - rect.top) && visibleRect) {
                            videoView.play();
                            break;
                        }
                    }
                }
            } else {//向上需找要播放的视频
                // Same test, scanning from the last visible row upward, so the lowest qualifying
                // player wins.
                for (int i = visibleItemCount - 1; i >= 0; i--) {
                    if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                        CustomVideoView videoView = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);
                        Rect rect = new Rect();
                        boolean visibleRect = videoView.getLocalVisibleRect(rect);
                        if (videoView.getHeight() * 1.0 / 2 * 1.0 < (rect.bottom - rect.top) && visibleRect) {
                            videoView.play();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setupStatusBar() {
        // Colors the status bar with the district header color.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_d__district).init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the monitoring agent before default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart, start and stop overrides only bracket their super calls with the monitoring
        // agent's hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
