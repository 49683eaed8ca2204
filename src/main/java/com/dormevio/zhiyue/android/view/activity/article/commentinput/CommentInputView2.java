/*
 * Extends the base comment input view with the picture panel, a swappable post button and reply
 * drafts. The constructor wires the emoticon, at and photo buttons, choosing the listener and the
 * button lookup by the host activity type; ArticleCommentInputController then drives the view.
 * Drafts in the inherited draftManager are keyed by user, type, article and comment ids: saveDraft
 * writes them, restoreDraft reloads one under 48 hours old into the text field, and removeDraft
 * deletes one.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.db.draft.ReplyDraft;
import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoCommentActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;

import java.util.List;

public class CommentInputView2 extends CommentInputView {
	/**
	 * True while the photo buttons are shown; resetPanels leaves albumCheckBox checked while this
	 * is set.
	 */
	private boolean mIsAlbumPanelShow = false;
	public ReplyDraft replyDraft;
	/**
	 * When set, takes the place of the layout's post_comment button for both the click listener
	 * and the enabled state.
	 */
	public Button replyButton;
	public final View takePhotoButton;
	public final View selectPhotoButton;
	public LinearLayout imageHolder;
	/**
	 * Panel holding the image holder and, for hosts outside the list below, the photo buttons; the
	 * emoticon toggles hide it when they open.
	 */
	final View morePanel;
	public Button cueNumberButton;

	public CommentInputView2(final View contentView, String replyUserId,
			RelativeLayout commentAreaLayout, RelativeLayout emoticonPanel,
			View voicePanel, EmoticonTextEdit.EmoticonEditListener editListener, String type,
			String articleId, String commentId, String atType) {
		super(contentView, replyUserId, commentAreaLayout, emoticonPanel,
				voicePanel, editListener, type, articleId, commentId, atType);

		morePanel = contentView.findViewById(R.id.comment_more_input_panel);

		cueNumberButton = (Button) contentView.findViewById(R.id.cue_number);
		textEdit = (EmoticonTextEdit) contentView.findViewById(R.id.text);

		// The listed hosts get the toggle that also closes the voice panel, and their photo
		// buttons are found anywhere in the content view. Other hosts bind the toggle inside
		// commentArea and take the photo buttons from morePanel. Both branches assign the final
		// button fields.
		if (context instanceof ArticleForumNewActivity
				|| context instanceof VipMessageCenterActivity
				|| context instanceof OrderCommentsActivity
				|| context instanceof CommentActivity
				|| context instanceof ArticleForumActivity
				|| context instanceof TougaoPreviewActivity
				|| context instanceof ArticleQuestionAnswersActivity
				|| context instanceof VideoCommentActivity) {
			contentView.findViewById(R.id.btn_open_emoticon).setOnClickListener(
					new EmoticonVoicePanelToggleListener(this, contentView));
			takePhotoButton = contentView.findViewById(R.id.btn_take_photo);
			selectPhotoButton = contentView.findViewById(R.id.btn_select_photo);
		} else {
			commentArea
					.findViewById(R.id.btn_open_emoticon)
					.setOnClickListener(
							new EmoticonPanelToggleListener(this, contentView));
			takePhotoButton = morePanel.findViewById(R.id.btn_take_photo);
			selectPhotoButton = morePanel.findViewById(R.id.btn_select_photo);
		}

		// The at button is optional, so its listener is set only when the view contains it.
		if (contentView.findViewById(R.id.btn_open_at) != null)
			contentView.findViewById(R.id.btn_open_at).setOnClickListener(
					new AtButtonClickListener(this, contentView));

		imageHolder = (LinearLayout) morePanel
				.findViewById(R.id.post_img_holder);
	}

	public void showPhotoButtons() {
		mIsAlbumPanelShow = true;
		rootView.findViewById(R.id.btn_select_photo).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.btn_take_photo).setVisibility(View.VISIBLE);
	}

	public void hidePhotoButtons() {
		mIsAlbumPanelShow = false;
		rootView.findViewById(R.id.btn_select_photo).setVisibility(View.GONE);
		rootView.findViewById(R.id.btn_take_photo).setVisibility(View.GONE);
	}

	/**
	 * Call setReplyButton first. The listener goes to replyButton when one is set, else to
	 * post_comment, and it is not moved if a reply button is set later.
	 */
	public void setPostClickListener(View.OnClickListener l) {
		Button button = (Button) rootView.findViewById(R.id.post_comment);
		if (replyButton != null)
			button = replyButton;

		button.setOnClickListener(l);
	}

	public void setReplyButton(View button) {
		replyButton = (Button) button;
	}

	public void setPostEnabled(boolean enabled) {
		Button button = (Button) rootView.findViewById(R.id.post_comment);
		if (replyButton != null)
			button = replyButton;

		if (enabled)
			button.setEnabled(true);
		else {
			button.setEnabled(false);
		}
	}

	public String getText() {
		return commentEdit.getText().toString();
	}

	public List<AtUser> getAtUsers() {
		return commentEdit.getAtUsers();
	}

	public String getAtUserIds() {
		return commentEdit.getAtUserIds();
	}

	@Override
	public void resetPanels() {
		super.resetPanels();

		morePanel.setVisibility(View.GONE);
		if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null)
			((ImageView) rootView.findViewById(R.id.ico_comment_album))
					.setImageResource(R.drawable.comment_switch_album_unselect);

		// Since && binds tighter than ||, the voice panel is hidden when it exists on one of the
		// first six hosts, or whenever the host is a VideoCommentActivity.
		if (voicePanel != null
				&& (context instanceof ArticleForumNewActivity
						|| context instanceof OrderCommentsActivity
						|| context instanceof CommentActivity
						|| context instanceof TougaoPreviewActivity
						|| context instanceof ArticleForumActivity
						|| context instanceof ArticleQuestionAnswersActivity)
				|| context instanceof VideoCommentActivity) {
			voicePanel.setVisibility(View.GONE);
			if ((ImageView) rootView.findViewById(R.id.img_switch_voice) != null)
				((ImageView) rootView
						.findViewById(R.id.img_switch_voice))
						.setImageResource(R.drawable.comment_switch_voice_unselect);
		}

		if (albumCheckBox != null && !mIsAlbumPanelShow) {
			albumCheckBox.setChecked(false);
		}
	}

	/**
	 * Text is cleared only when no separate reply button is in use. A blank hintInfo falls back to
	 * a string resource chosen by host type. isEdit also empties the image holder and closes every
	 * panel.
	 */
	public void setInputState(boolean isEdit, String hintInfo) {
		if (replyButton == null)
			commentEdit.setText("");
		commentEdit.setEnabled(true);

		if (StringUtils.isNotBlank(hintInfo)) {
			commentEdit.setHint(hintInfo);
		} else {
			if ((context instanceof ArticleForumNewActivity)
					|| (context instanceof ArticleForumActivity)
					|| (context instanceof VideoCommentActivity))
				commentEdit.setHint(context.getString(R.string.hint_reply_owner));
			else
				commentEdit.setHint(context
						.getString(R.string.hint_reply_post));
		}

		if (isEdit) {
			imageHolder.removeAllViews();
			resetPanels();
		}
	}

	public void clearImages() {
		imageHolder.removeAllViews();
	}

	@Override
	protected void hideAlbumPanel() {
		super.hideAlbumPanel();

		morePanel.setVisibility(View.GONE);
		if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null)
			((ImageView) rootView.findViewById(R.id.ico_comment_album))
					.setImageResource(R.drawable.comment_switch_album_unselect);
	}

	@Override
	public void onReplyTargetChanged(String replyHintInfo) {
		super.onReplyTargetChanged(replyHintInfo);

		if (StringUtils.isNotBlank(replyHintInfo)) {
			commentEdit.setHint(replyHintInfo);
			commentEdit.setText("");
			commentEdit.setSelection(0);
		}
		restoreDraft();
	}

	/**
	 * VipMessageCenterActivity hosts key the draft by getArticleId and getCommentId; other hosts
	 * use replyArticleId and replyCommentId. The same pairs are used to remove it below.
	 */
	public void restoreDraft() {
		if (context instanceof VipMessageCenterActivity) {
			replyDraft = draftManager.getDraft(replyUserId, replyType,
					getArticleId(), getCommentId());
		} else {
			replyDraft = draftManager.getDraft(replyUserId, replyType,
					replyArticleId, replyCommentId);
		}

		if (replyDraft != null
				&& StringUtils.isNotBlank(replyDraft.getTime())) {
			// 48 hours is 48 × 3,600,000 = 172,800,000 ms. A draft saved at time T is restored
			// only while now is before T + 172,800,000, and it is removed after that.
			long current = System.currentTimeMillis();
			// A stored time that is not a number makes parseLong throw. The catch below swallows
			// it, leaving the field and the stored draft as they were.
			try {
				// 草稿48小时内有效
				if (current < Long.parseLong(replyDraft.getTime())
						+ 172800000) {
					String draftText = replyDraft.getText();
					if (StringUtils.isNotBlank(draftText)) {
						commentEdit.setText(draftText,
								replyDraft.getAtUsers());
						commentEdit.setSelection(draftText.length());// 将光标移到最后

						// Only a draft whose comment id is "0" reports the restored text to the
						// replyTextListener.
						if (StringUtils.equals(replyDraft.getCommentId(),
								"0")) {
							if (replyTextListener != null) {
								replyTextListener.onTextChanged(commentEdit
										.getText());
							}
						}
					} else {
						// A stored draft with blank text clears the field and is deleted.
						commentEdit.setText("");
						if (context instanceof VipMessageCenterActivity) {
							removeDraft(replyUserId, getArticleId(),
									getCommentId());
						} else {
							removeDraft(replyUserId, replyArticleId,
									replyCommentId);
						}
					}
				} else {
					if (context instanceof VipMessageCenterActivity) {
						removeDraft(replyUserId, getArticleId(),
								getCommentId());
					} else {
						removeDraft(replyUserId, replyArticleId,
								replyCommentId);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows or hides morePanel and switches the album icon to match; the icon is optional, so it
	 * is checked for null.
	 */
	public void setAlbumPanelVisible(boolean visible) {
		if (visible) {
			morePanel.setVisibility(View.VISIBLE);
			if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null)
				(((ImageView) rootView.findViewById(R.id.ico_comment_album)))
						.setImageResource(R.drawable.comment_switch_album_selected);
		} else {
			morePanel.setVisibility(View.GONE);
			if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null)
				(((ImageView) rootView.findViewById(R.id.ico_comment_album)))
						.setImageResource(R.drawable.comment_switch_album_unselect);
		}
	}

	public void setReplyCommentId(String replyCommentId) {
		this.replyCommentId = replyCommentId;
	}

	public void setReplyArticleId(String replyArticleId) {
		this.replyArticleId = replyArticleId;
	}

	/**
	 * 保存草稿
	 */
	public void saveDraft(ReplyDraft replyDraft) {
		// An entry with the same keys is updated only when its text differs. With equal text
		// nothing is written, so the stored time is not refreshed and the 48-hour window is not
		// extended.
		ReplyDraft draft = draftManager.getDraft(replyDraft.getUserId(),
				replyDraft.getType(), replyDraft.getArticleId(),
				replyDraft.getCommentId());
		if (draft != null) {
			if (!StringUtils.equals(draft.getText(), replyDraft.getText())) {
				draftManager.updateDraft(replyDraft);
			}
		} else {
			draftManager.addDraft(replyDraft);
		}
	}

	/**
	 * 删除草稿
	 */
	public void removeDraft(String userId, String articleId, String commentId) {
		// The lookup always uses the type "article", whatever replyType holds. Removal happens
		// only when that lookup finds an entry.
		ReplyDraft draft = draftManager.getDraft(userId,
				"article", articleId, commentId);
		if (draft != null) {
			draftManager.removeDraft(userId, articleId, commentId);
		}
	}

	public ReplyTextListener replyTextListener;

	public void setReplyTextListener(ReplyTextListener replyTextListener) {
		this.replyTextListener = replyTextListener;
	}

	public interface ReplyTextListener {
		public void onTextChanged(CharSequence text);
	}
}
