/*
 * Owns a comment input view and drives sending comments from it. The constructor wires touch,
 * editor-action and input listeners, which call back into this class's package-private fields.
 * Every send passes checkLogin first, which may open a login or phone-binding screen. It then
 * passes the optional ReadyCallback and a blacklist check before a draft goes to CommentSender.
 * replyMeta holds the current reply target: beginReply sets it, and both CommentSender send paths
 * reset it to defaultReplyMeta afterwards. Results return through the send tasks to resultListener
 * and, for voice comments, to showReward.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ref.AdClickEvent;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Reward;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.TracerUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.utils.emoticon.meta.Emoticon;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoCommentActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.RewardDialog;
import com.dormevio.zhiyue.android.view.coupon.CommentSender;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;

import de.greenrobot.event.EventBus;

public class CommentInputViewController {
    /**
     * 评论发送结果回调
     *
     */
    public interface ResultCallback {
        /**
         * 操作结果
         *
         * @param success
         *            true为成功，false为失败
         * @param message
         *            结果消息对象
         */
        void onResult(final ActionMessage message, final boolean success);
    }
    /**
     * When null, sends go ahead. When set and isReady returns false, a send stops before any draft
     * is built.
     */
    protected ReadyCallback readyCallback;

    /**
     * Set to true by checkLogin each time it prompts for login, and cleared later by
     * ClearLoginPendingTask or by setLoginPending.
     */
    boolean loginPending = false;
    /**
     * Wall-clock milliseconds of the latest login prompt, which ClearLoginPendingTask compares
     * against.
     */
    long loginPromptTime = 0;
    final Activity activity;
    final int requestCode;
    final ZhiyueModel zhiyueModel;
    /**
     * Decides whether setVisible(false) can actually hide the view. When false, the view is always
     * kept visible.
     */
    final boolean hideWhenClosed;
    final ReplyMeta defaultReplyMeta;
    ReplyMeta replyMeta = null;
    /**
     * Together with duration and text, this is written by sendVoiceComment just before sendComment
     * reads it.
     */
    String audioFile;
    long duration;
    String text;
    ResultCallback resultListener = null;
    public CommentInputView inputView;
    String commentType = CommentDraft.COMMENT_TYPE_ARTICLE;
    int inputType = 0;//评论发起来源行为标识，操作类型（0-文本评论、1-语音评论）
    /**
     * Passed as the area id to both upload calls. It defaults to "0" until setAreaId is called.
     */
    String areaId = "0";
    private String entry = "";

    private boolean privateMode = false;

    public void setReplyMeta(ReplyMeta replyMeta) {
        this.replyMeta = replyMeta;
    }

    public CommentInputViewController(CommentInputView commentInputView, int requestCode, boolean hideWhenClosed,
                                      ReplyMeta defaultReplyMeta) {
        // The cast throws ClassCastException if the view's context is not an Activity, for example
        // when the view was inflated with the application context.
        this.activity = (Activity) commentInputView.getContext();
        this.inputView = commentInputView;
        this.requestCode = requestCode;
        this.hideWhenClosed = hideWhenClosed;
        this.zhiyueModel = ((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel();
        this.defaultReplyMeta = defaultReplyMeta;
        // A single TouchConsumer serves both the input and panel views and consumes every touch on
        // them.
        final TouchConsumer tc = new TouchConsumer(this);
        inputView.setInputTouchListener(tc);
        inputView.setPanelTouchListener(tc);

        inputView.setEditorActionListener(new EditorActionHandler(this));
        inputView.setInputListener(new CommentInputCallback(this));

        // Starts on the default target, so a send works without beginReply having been called.
        replyMeta = defaultReplyMeta;
    }

    public CommentInputViewController(CommentInputView commentInputView, int requestCode, boolean hideWhenClosed, ReplyMeta defaultReplyMeta, String commentType) {
        // Delegates all wiring to the main constructor, then replaces the default article comment
        // type.
        this(commentInputView, requestCode, hideWhenClosed, defaultReplyMeta);
        this.commentType = commentType;
    }

    /**
     * The voice send path. It uses audioFile, duration and text as left by sendVoiceComment, and
     * the early return for a not-ready callback skips the reset steps at the end.
     */
    public void sendComment() {
        if (checkLogin()) {
            if (readyCallback != null && !readyCallback.isReady()) {
                return;
            }
            User user = zhiyueModel.getUser();
            if (!VendorLoader.rejectBlacklisted(user, activity)) {
                AudioCommentDraft draft = new AudioCommentDraft(System.currentTimeMillis(), replyMeta.articleId,
                        replyMeta.articleItemId, replyMeta.commentId, text, "m4a", audioFile, duration + "", 0, commentType);
                draft.setEntry(getEntry());
                // An invalid audio file is never sent. Only a toast is shown, centred on the four
                // listed activity types.
                if (draft.isFileValid()) {
                    ZhiyueApplication app = (ZhiyueApplication) activity.getApplicationContext();
                    new CommentSender(zhiyueModel, draft, activity, app.getDraftManager(),
                            (NotificationManager) app
                                    .getSystemService(Context.NOTIFICATION_SERVICE), false, app.getSystemManager(),
                            new AudioCommentSendTask(this, draft)).execute();
                } else if (activity != null) {
                    //帖子、订单评论与视频评论页居中提示
                    if (activity instanceof ArticleForumNewActivity || activity instanceof OrderCommentsActivity || activity instanceof ArticleForumActivity || activity instanceof VideoCommentActivity) {
                        ToastUtils.showToastWithGravity(activity, activity.getString(R.string.audio_file_invalid), Gravity.CENTER, 0, 0);
                    } else {
                        ToastUtils.showMessage(activity, activity.getString(R.string.audio_file_invalid));
                    }
                }
                draft.setAreaId(getAreaId());
            }
        }
        // These steps run after every attempt except the not-ready return, matching the text path
        // in CommentInputCallback.
        setVisible(false);
        reportCpcStateIfMatched();
        replyMeta = defaultReplyMeta;
    }

    protected void showReward(Reward reward) {
        // A finishing activity gets no dialog, and neither does any activity other than the three
        // types listed below.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (activity instanceof ArticleForumActivity || activity instanceof ArticleForumNewActivity || activity instanceof VideoCommentActivity) {
            new RewardDialog(activity, null).show("评论成功",
                    "经验+", reward.getExp(), "积分+", reward.getScore());
        }

    }

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    /**
     * 设置评论结果接口
     *
     * @param listener
     */
    public void setResultListener(ResultCallback listener) {
        resultListener = listener;
    }

    /**
     * 开始回复指定对象，可以回复时返回true
     *
     */
    public boolean beginReply(ReplyMeta replyMeta) {
        TracerUtils.beginTracer("CommentInputViewController_beginReplyMeta");

        // Anonymous users skip the blacklist check here and are sent to login at send time. A
        // blacklisted user still has replyMeta replaced but gets false.
        if (!zhiyueModel.isUserAnonymous() && VendorLoader.rejectBlacklisted(zhiyueModel.getUser(), activity)) {
            this.replyMeta = replyMeta;
            return false;
        }

        if (activity instanceof ArticleForumNewActivity || activity instanceof ArticleForumActivity || activity instanceof TougaoPreviewActivity || activity instanceof  ArticleQuestionAnswersActivity || activity instanceof  VideoCommentActivity) {
            inputView.setReplyMode(true);
        }
        this.replyMeta = replyMeta;
        // On the message center screen the view must be a MessageCommentInputView, or this cast
        // throws.
        if (activity instanceof VipMessageCenterActivity) {
            ((MessageCommentInputView) inputView).setReplyTo(replyMeta.replyTo);
        } else {
            inputView.setReplyTo(replyMeta.replyTo);
        }
        TracerUtils.endTracer("CommentInputViewController_beginReplyMeta");
        if (inputView != null && inputView.replyButton != null) {

            // The reply button is hidden when replyTo contains the user's name. For example,
            // replyTo "reply abc" with name "abc" is hidden, and any null in the chain leaves it
            // visible.
            if ((replyMeta.replyTo != null && (zhiyueModel.getUser() != null) && (zhiyueModel.getUser().getName() != null))
                    && replyMeta.replyTo.contains(zhiyueModel.getUser().getName())) {
                //回复自己时隐藏该按钮
                inputView.replyButton.setVisibility(View.GONE);
            } else {
                inputView.replyButton.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    /**
     * 设置inputview中的私信选中状态
     *
     * @param privateChecked
     */
    public void setPrivateChecked(boolean privateChecked) {
        inputView.privateCheckBox.setChecked(privateChecked);
    }

    // reply按钮是否已隐藏
    protected boolean replyButtonHidden = false;

    /**
     * 设置是否隐藏reply按钮
     *
     * @param hide
     */
    public void setReplyButtonHidden(boolean hide) {
        if (hide) {
            inputView.replyButton.setVisibility(View.GONE);
            // The flag mirrors the visibility set here. A later beginReply can change the button's
            // visibility without updating this flag.
            replyButtonHidden = true;
        } else {
            inputView.replyButton.setVisibility(View.VISIBLE);
            replyButtonHidden = false;
        }
    }

    /**
     * 设置输入是否可用
     */
    public void setInputEnabled(boolean enabled) {
        inputView.setInputEnabled(enabled);
    }

    /**
     * 显示/隐藏inputview
     */
    public void setVisible(boolean visible) {
        // Hiding happens only with hideWhenClosed. For example, with hideWhenClosed false,
        // setVisible(false) still shows the view.
        if (hideWhenClosed && !visible) {
            inputView.setVisible(visible);
        } else {
            inputView.setVisible(true);
        }
    }

    public void setReplyMode(boolean mode) {
        inputView.setReplyMode(mode);
    }

    public boolean isPrivateMode() {
        return privateMode;
    }

    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
        inputView.privateMode = privateMode;
        // The mode is stored on both this class and the view before this check, so a view without
        // privateSendText only skips the label change.
        if (inputView.privateSendText == null) return;
        if (privateMode) {
            inputView.privateSendText.setText("补充到原文");
        } else {
            inputView.privateSendText.setText("私信发送");
        }
    }

    /**
     * 往输入框插入表情
     *
     * @param emoticon
     *            要插入的表情
     */
    public void insertEmoticon(Emoticon emoticon) {
        inputView.insertEmoticon(emoticon);
    }

    /**
     * 表情框退格点击事件委托
     *
     * @param view
     *            事件view
     */
    public void onEmoticonBackspaceClicked(View view) {
        inputView.onEmoticonBackspaceClicked(view);
    }

    /**
     * 是否可以评论
     *
     */
    public boolean canComment() {
        User user = zhiyueModel.getUser();
        // Comment rights need a non-null, non-anonymous user who has a bound phone, unless binding
        // is optional app-wide.
        if (user == null || user.isAnonymous() ||!(user.isBinded() || ZhiyueApplication.getInstance().isPhoneBindOptional())) {
            return false;
        }

        // Past the user checks the result is true whatever shouldSkipLoginCheck returns.
        return shouldSkipLoginCheck() || true;
    }

    protected boolean shouldSkipLoginCheck() {
        return false;
    }

    /**
     * There are three outcomes: no user or an anonymous user opens the login screen, an unbound
     * phone opens the binding screen when binding is required, and only the remaining case returns
     * true.
     */
    protected boolean checkLogin() {
        boolean isLogin = false;

        User user = zhiyueModel.getUser();
        if (user == null || user.isAnonymous()) {
            loginPending = true;
            loginPromptTime = System.currentTimeMillis();
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread with a Looper, such as the UI thread.
            final Handler handler = new Handler();
            handler.postDelayed(new ClearLoginPendingTask(this), 1000);
            ToastUtils.showMessage(activity, "必须先登录才能评论");

            // The target records what the login was for. Article "12" with comment "34" gives
            // "12,34", article only gives "12", and a null replyMeta gives "0".
            String target = "0";
            if (getReplyMeta() != null && StringUtils.isNotBlank(getReplyMeta().getCommentId())) {//回复评论
                target = getReplyMeta().getArticleId() + "," + getReplyMeta().commentId;
            } else if (getReplyMeta() != null) {//回复（文章）大标题下评论
                target = getReplyMeta().getArticleId();
            }

            VipLoginActivity.start(activity,
                    ZhiyueApplication.getInstance().isPhoneBindOptional(),
                    requestCode,
                    ActionParamsBuilder.createLoginHomeRequest("", ActionParamsBuilder.ActionType.COMMENT.getValue(), target, null, String.valueOf(requestCode)));

        } else if (!ZhiyueApplication.getInstance().isPhoneBindOptional() && !user.isBinded()) {
            VipBindPhoneActivity.start(activity, requestCode, null, "bind");
        } else {
            isLogin = true;
        }

        return isLogin;
    }

    /**
     * 回复信息包装类
     *
     */
    public static class ReplyMeta {
        public final String replyTo;
        public final String articleId;
        public final String commentId;
        public final String articleItemId;

        public ReplyMeta(String replyTo, String articleId, String commentId, String articleItemId) {
            this.replyTo = replyTo;
            this.articleId = articleId;
            this.commentId = commentId;
            this.articleItemId = articleItemId;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getReplyTo() {
            return replyTo;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getArticleItemId() {
            return articleItemId;
        }
    }

    public ReplyMeta getReplyMeta() {
        return replyMeta;
    }

    public boolean isDefaultReply() {
        // This compares references, so an equal but separate ReplyMeta does not count as the
        // default.
        return replyMeta == defaultReplyMeta;
    }

    public ReplyMeta getDefaultReplyMeta() {
        return defaultReplyMeta;
    }

    /**
     * 评论限制字数
     *
     * @param inputLimit
     */
    public void setInputLimit(int inputLimit) {
        inputView.setInputLimit(inputLimit);
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    /**
     * 发送评论之前的逻辑判断
     *
     */
    public interface ReadyCallback extends ResultCallback {
        /**
         * 返回输入状态是否允许发送评论
         */
        boolean isReady();
    }

    /**
     * 默认的（总是允许）
     *
     */
    public static class DefaultReadyCallback implements ReadyCallback {
        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void onResult(ActionMessage message, boolean success) {

        }
    }

    public void setReadyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    /**
     * Reads the sticky AdClickEvent from EventBus and reports a click state when its item id
     * matches the current reply target's article item id. Any exception, including a null article
     * item id at the equals call, is caught and logged.
     */
    public void reportCpcStateIfMatched() {
        try {
            AdClickEvent cpcParameters = EventBus.getDefault().getStickyEvent(AdClickEvent.class);
            if (cpcParameters != null) {
                LogUtils.logDebug("CommentInputViewController", "postCpcState cpcParameters "
                        + " AdId : " + cpcParameters.getFrom() + "   ArticleId: " + cpcParameters.getArticleId() + "    ItemId: " + cpcParameters.getItemId());
                if (replyMeta == null) {
                    LogUtils.logDebug("CommentInputViewController", "postCpcState replyMeta is null ");
                } else {
                    LogUtils.logDebug("CommentInputViewController", "postCpcState replyMeta "
                            + " ArticleId: " + replyMeta.getArticleId() + "    ItemId: " + replyMeta.getArticleItemId());
                    // replyMeta is checked before defaultReplyMeta is restored, so the article
                    // being replied to is the one matched.
                    if (replyMeta.getArticleItemId().equals(cpcParameters.getItemId())) {
                        reportCpcState(cpcParameters.getFrom(), cpcParameters.getClipId(), "article");
                    }
                }
            } else {
                LogUtils.logDebug("CommentInputViewController", "postCpcState cpcParameters is null");
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("CommentInputViewController", "postCpcState error ", e);
        }

    }

    public void reportCpcState(String adId, String clipId, String entry) {
        LogUtils.logDebug("CommentInputViewController", "postCpcState adId ： " + adId + "   clipId: " + clipId + "   entry： " + entry);
        // A blank ad id sends nothing. Otherwise the state "1" is reported with the given entry,
        // which reportCpcStateIfMatched fixes to "article".
        if (StringUtils.isNotBlank(adId)) {
            zhiyueModel.dataCpcState(activity, adId, clipId, "1", entry, new com.okhttplib.callback.JsonHttpCallback<>());
        }
    }
}
