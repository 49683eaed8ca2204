/*
 * Drives the comment input bar of article screens. It builds an ImageSelector over the view's
 * photo buttons and image holder, routes picker results back into it, and turns the typed text
 * plus chosen images into a TextImageCommentDraft that a CommentSender sends. A send starts from
 * onSendClicked or from the post button's ReplyClickListener, and both reach sendReply when
 * inputType is 0. replyMeta holds the target article, item and comment ids, and it is reset to
 * defaultReplyMeta after each send, cancel or clear. Unsent reply text is saved and removed
 * through CommentInputView2.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.db.draft.ReplyDraft;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.TracerUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ImageSelector;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoCommentActivity;
import com.dormevio.zhiyue.android.view.coupon.CommentSender;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class ArticleCommentInputController extends CommentInputViewController {
	String text = null;
	boolean isimagepick = false;
	/**
	 * Toast view shown while a reply is sending. It is looked up from the activity only on sends
	 * without a BackListener; otherwise it keeps whatever an earlier send found.
	 */
	View toastview;
	/**
	 * Request codes the ImageSelector uses for its pickers; onActivityResult acts only on results
	 * carrying one of them.
	 */
	int requestCodeA;
	int requestCodeB;
	/**
	 * Number of sends started through the BackListener path; sendReply starts no sender when
	 * incrementing this takes it above 3.
	 */
	int count = 0;
	public ImageSelector imageSelector;
	BackListener backListener;

	/**
	 * The ImageSelector gets its thumbnail size as 85dp converted to pixels for the screen, plus
	 * callbacks that refer back to this controller and view. The post button gets a
	 * ReplyClickListener, so tapping it sends as a reply.
	 */
	public ArticleCommentInputController(ZhiyueActivity activity,
			CommentInputView2 contentView, int inputType, boolean hideReplyBtn,
			ReplyMeta defaultReplyMeta, int requestCodeA, int requestCodeB,
			String type, final BackListener backListener) {
		super(contentView, inputType, hideReplyBtn, defaultReplyMeta, type);
		this.requestCodeA = requestCodeA;
		this.requestCodeB = requestCodeB;
		this.backListener = backListener;
		ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
		imageSelector = new ImageSelector(activity, app.getSystemManager(), app.getImageFetcher(),
				contentView.takePhotoButton, contentView.selectPhotoButton,
				contentView.imageHolder, DisplayUtils.dpToPx(activity, 85.0F),
				9, false, requestCodeA, requestCodeB,
				new AlbumController(this, contentView),
				new ImageSelectCallback(this, contentView),
				contentView.morePanel);
		contentView.setPostClickListener(new ReplyClickListener());
	}

	/**
	 * Same as the main constructor, with the draft type fixed to
	 * CommentDraft.COMMENT_TYPE_ARTICLE.
	 */
	public ArticleCommentInputController(ZhiyueActivity activity,
			CommentInputView2 contentView, int inputType, boolean hideReplyBtn,
			ReplyMeta defaultReplyMeta, int requestCodeA, int requestCodeB,
			final BackListener backListener) {
		this(activity, contentView, inputType, hideReplyBtn, defaultReplyMeta,
				requestCodeA, requestCodeB, CommentDraft.COMMENT_TYPE_ARTICLE,
				backListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestCodeB || requestCode == requestCodeA) {
			// A successful result for requestCodeB takes the selector out of editing mode before
			// it processes the data.
			if (requestCode == requestCodeB && resultCode == Activity.RESULT_OK)
				imageSelector.setEditing(false);
			imageSelector.onActivityResult(requestCode, resultCode, data);
			List<ImageDraftImpl> imagelist = imageSelector.getImageInfos();
			// Once at least one image is selected, the album panel opens and the emoji and voice
			// panels close with their icons set to unselected, so one panel shows at a time.
			if (imagelist != null && imagelist.size() > 0) {
				if (inputView instanceof CommentInputView2) {
					((CommentInputView2) inputView).setAlbumPanelVisible(true);
					inputView.emoticonPanel.setVisibility(View.GONE);
					if ((ImageView) inputView.rootView.findViewById(R.id.ico_comment_emoji) != null)
						((ImageView) inputView.rootView
								.findViewById(R.id.ico_comment_emoji))
								.setImageResource(R.drawable.comment_switch_emoji_unselect);

					inputView.voicePanel.setVisibility(View.GONE);
					if ((ImageView) inputView.rootView.findViewById(R.id.img_switch_voice) != null)
						((ImageView) inputView.rootView
								.findViewById(R.id.img_switch_voice))
								.setImageResource(R.drawable.comment_switch_voice_unselect);
				}
			}
		}
	}

	public List<ImageDraftImpl> getImageInfos() {
		return imageSelector.getImageInfos();
	}

	/**
	 * Sends only if canComment allows it. inputType 0 means a reply to the current target; any
	 * other value goes through the inherited sendComment.
	 */
	public void onSendClicked() {
		if (canComment()) {
			if (inputType != 0)
				sendComment();
			else
				sendReply();
		}
	}

	/**
	 * Forces inputType to 0 before sending, so a later onSendClicked also takes the reply path
	 * until something changes inputType.
	 */
	@NBSInstrumented
	class ReplyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);
			inputType = 0;
			sendReply();
			NBSActionInstrumentation.onClickEventExit();
		}
	}

	private void sendReply() {
		TracerUtils.beginTracer("CommentInputViewV2Controller_beginReplyMeta");

		// 取输入域文字
		String text = ((CommentInputView2) inputView).getText();

		List<ImageDraftImpl> list = imageSelector.getImageInfos();
		// Content counts as empty only when the text is blank and no image is picked. Whitespace
		// with no images is rejected with a toast, while empty text with one image goes on.
		if (StringUtils.isBlank(text) && (list == null || list.size() == 0)) {
			ToastUtils.showMessage(activity, "评论内容不能为空");
			return;
		}

		if (!checkLogin())
			return;

		// A readyCallback, when present, holds the send back until it reports ready.
		if (!(readyCallback == null || readyCallback.isReady()))
			return;

		// With a BackListener, the user must also pass the login and blacklist checks here; the
		// post button is then enabled and onBack runs before the draft is built. Without one, the
		// button is disabled while sending.
		if (backListener != null) {
			if (!checkLogin()
					|| (checkLogin() && VendorLoader.rejectBlacklisted(
							zhiyueModel.getUser(), activity)))
				return;

			((CommentInputView2) inputView).setPostEnabled(true);
			backListener.onBack();
		} else
			((CommentInputView2) inputView).setPostEnabled(false);

		// The draft is stamped with the current time and takes its ids from replyMeta. replyMeta
		// is reset further down, so it must be read here.
		TextImageCommentDraft draft = new TextImageCommentDraft(
				System.currentTimeMillis(), replyMeta.articleId,
				replyMeta.articleItemId, replyMeta.commentId, text, list, 0,
				commentType);

		draft.setAreaId(getAreaId());
		draft.setEntry(getEntry());
		draft.setAtUserIds(((CommentInputView2) inputView).getAtUserIds());

		// msgType is 1 when the reply button is hidden. When a reply target exists, it is 1 in
		// private mode and 2 otherwise. With neither, the draft keeps what its constructor set.
		if (replyButtonHidden)
			draft.setMsgType(1);
		else if (inputView.hasReplyTarget()) {
			draft.setMsgType(isPrivateMode() ? 1 : 2);
		}

		if (!VendorLoader.rejectBlacklisted(zhiyueModel.getUser(), activity)) {
			ZhiyueApplication app = (ZhiyueApplication) activity
					.getApplicationContext();

			if (backListener == null) {
				((CommentInputView2) inputView).setPostEnabled(false);
				toastview = activity.findViewById(R.id.tv_afn_toast);
			}

			if (toastview != null)
				toastview.setVisibility(View.VISIBLE);

			// Example: with count at 3, a new tap raises it to 4 and fails the check. The
			// increment is then undone back to 3, so no sender starts.
			if (backListener != null) {
				count++;
				if (count <= 3)
					new CommentSender(zhiyueModel, draft, activity,
							app.getDraftManager(),
							(NotificationManager) activity
									.getSystemService(Context.NOTIFICATION_SERVICE),
							false, true, app.getSystemManager(),
							new CountedReplyCallback(this, draft)).execute();
				else
					count--;
			} else {
				// The sender without a BackListener lacks the extra true flag and reports to a
				// ReplyCallback instead of the counted callback.
				new CommentSender(
						zhiyueModel,
						draft,
						activity,
						app.getDraftManager(),
						(NotificationManager) activity
								.getSystemService(Context.NOTIFICATION_SERVICE),
						false, app.getSystemManager(),
						new ReplyCallback(this, draft)).execute();
			}
		} else {
			ToastUtils.showToastRes(activity,
					R.string.forum_comment_blocked_post_failed);
		}

		// Once the draft is built, these steps run whether or not a sender started, so a blocked
		// user still has the target reset and the keyboard hidden.
		reportCpcStateIfMatched();

		replyMeta = defaultReplyMeta;

		KeyboardUtils.hideKeyboard(inputView.commentEdit, activity, true);

		TracerUtils.endTracer("CommentInputViewV2Controller_beginReplyMeta");
	}

	public void setImageList(List<ImageDraftImpl> list) {
		imageSelector.setImageInfos(list);
	}

	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}

	public void setHintText(String hintText) {
		inputView.setHintText(hintText);
	}

	public interface BackListener {
		void onBack();
	}

	public void setReplyButton(View btn_comment_reply) {
		((CommentInputView2) inputView).setReplyButton(btn_comment_reply);
		((CommentInputView2) inputView)
				.setPostClickListener(new ReplyClickListener());
	}

	public void setReplyCommentId(String replyCommentId) {
		inputView.replyCommentId = replyCommentId;
	}

	public void setReplyUserId(String replyUserId) {
		inputView.replyUserId = replyUserId;
	}

	public void setInputEnabled2(boolean enabled) {
		inputView.setInputEnabled2(enabled);
	}

	public void setAlbumVisible(boolean visible) {
		if (inputView instanceof CommentInputView2) {
			((CommentInputView2) inputView).setAlbumPanelVisible(visible);
		}
	}

	public void setReplyTextListener(CommentInputView2.ReplyTextListener replyTextListener) {
		((CommentInputView2) inputView).setReplyTextListener(replyTextListener);
	}

	public void restoreDraft() {
		((CommentInputView2) inputView).restoreDraft();
	}

	/**
	 * Leaving reply mode. With nothing typed or picked, the input is cleared, any stored draft for
	 * this target is removed, and the target is reset. Otherwise the text and at-users are saved
	 * as a ReplyDraft stamped with the current milliseconds as a string, which restoreDraft later
	 * parses for its expiry check.
	 */
	public void cancelReply() {
		TracerUtils
				.beginTracer("CommentInputViewV2Controller_onCancelReplyComment");

		if (inputView instanceof CommentInputView2) {
			CommentInputView2 commentInputView = (CommentInputView2) inputView;

			String text = commentInputView.getText();

			List<ImageDraftImpl> list = imageSelector.getImageInfos();
			if (StringUtils.isBlank(text) && (list == null || list.size() == 0)) {
				commentInputView.setInputState(true, "");
				removeDraft(commentInputView.replyUserId,
						commentInputView.replyArticleId,
						commentInputView.replyCommentId);
				replyMeta = defaultReplyMeta;
			} else {
				commentInputView.saveDraft(new ReplyDraft(
						commentInputView.replyUserId,
						commentInputView.replyType,
						commentInputView.replyArticleId,
						commentInputView.replyCommentId, commentInputView
								.getText(), System.currentTimeMillis() + "",
						commentInputView.getAtUsers()));
				commentInputView.resetPanels();
				// Only these hosts drop out of reply mode after a draft is saved; other hosts keep
				// the reply target and text.
				if (activity instanceof ArticleForumNewActivity
						|| activity instanceof ArticleForumActivity
						|| activity instanceof TougaoPreviewActivity
						|| activity instanceof ArticleQuestionAnswersActivity) {
					inputView.setReplyMode(false);
				}
			}
		}

		// VideoCommentActivity is in this list but not the one above, so its input is disabled
		// without setReplyMode being called for it.
		if (activity instanceof ArticleForumNewActivity
				|| activity instanceof ArticleForumActivity
				|| activity instanceof TougaoPreviewActivity
				|| activity instanceof ArticleQuestionAnswersActivity
				|| activity instanceof VideoCommentActivity) {
			setInputEnabled(false);
		}

		TracerUtils
				.endTracer("CommentInputViewV2Controller_onCancelReplyComment");
	}

	/**
	 * Clears text, images and panels, leaves image editing mode and falls back to the default
	 * reply target.
	 */
	public void clearReply() {
		if (inputView instanceof CommentInputView2) {
			((CommentInputView2) inputView).setInputState(true, "");
		}
		imageSelector.setEditing(false);
		replyMeta = defaultReplyMeta;
	}

	public void saveDraft(ReplyDraft replyDraft) {
		((CommentInputView2) inputView).saveDraft(replyDraft);
	}

	public void removeDraft(String userId, String articleId, String commentId) {
		((CommentInputView2) inputView).removeDraft(userId, articleId,
				commentId);
	}
}
