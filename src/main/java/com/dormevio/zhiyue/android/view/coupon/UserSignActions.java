/*
 * Entry point for sign, score, user-info, sign-log and sharing requests against ZhiyueModel. Every
 * public method builds a fresh AsyncQueryTask subclass, hands it this object so the task can reach
 * zhiyueModel, attaches the caller's callback and executes it at once. No task is kept, so calls
 * are not cancelled or deduplicated here, and results come back only through the callback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.AsyncLoadCallback;

import java.util.List;
import java.util.Map;

public class UserSignActions {

	/**
	 * Read directly by the query classes through their owner field.
	 */
	final ZhiyueModel zhiyueModel;

	public UserSignActions(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public void loadSign(AsyncLoadCallback<VoUserSign> callback) {
		new UserSignQuery(this).setCallback(callback).execute();
	}
	
	public void loadSignInfo(AsyncLoadCallback<VoUserSign> callback) {
		new UserSignInfoQuery(this).setCallback(callback).execute();
	}

	/**
	 * Asks the user manager for the score directly, whereas loadScoreFromUser reads it off a
	 * freshly queried user.
	 */
	public void loadScore(AsyncLoadCallback<VoScore> callback) {
		new UserScoreQuery(this).setCallback(callback).execute();
	}

	public void loadScoreFromUser(boolean be_generate, boolean reload,
			AsyncLoadCallback<VoScore> callback) {
		new UserScoreFromUserQuery(this, be_generate, reload).setCallback(
				callback).execute();
	}

	/**
	 * The callback receives the User itself; be_generate and reload reach queryUser unchanged,
	 * with REMOTE_FIRST.
	 */
	public void loadUserInfo(boolean be_generate, boolean reload,
			AsyncLoadCallback<User> callback) {
		new UserInfoQuery(this, be_generate, reload).setCallback(callback)
				.execute();
	}

	public void shareApp(String text, String target,
			AsyncLoadCallback<ActionMessage> callback) {
		new ShareAppQuery(this, text, target).setCallback(callback)
				.execute();
	}

	public void shareArticle(String articleId, String category_id,
			String target, String text, String social_data,
			int be_task, AsyncLoadCallback<ActionMessage> callback,
			String evaluation) {
		// The callback comes before evaluation in this signature, but ShareArticleQuery takes
		// evaluation as its last argument.
		new ShareArticleQuery(this, articleId, category_id, target,
				text, social_data, be_task, evaluation).setCallback(
				callback).execute();
	}

	public void shareArticleWithImage(String articleId, String category_id,
			String target, String text, String social_data,
			int be_task, String imageurl,
			AsyncLoadCallback<ActionMessage> callback, String evaluation) {
		// imageurl is moved after evaluation to match the ShareArticleWithImageQuery constructor.
		new ShareArticleWithImageQuery(this, articleId, category_id, target,
				text, social_data, be_task, evaluation, imageurl)
				.setCallback(callback).execute();
	}

	

	public void shareArticleSimple(String articleId, String category_id,
			String target, String text, String social_data,
			int be_task, AsyncLoadCallback<ActionMessage> callback) {
		// Delegates to shareArticleWithSource with referId set to an empty string.
		this.shareArticleWithSource(articleId, category_id, target,
				text, social_data, be_task, "", callback);
	}

	public void shareArticleWithSource(String articleId, String category_id,
			String target, String text, String social_data,
			int be_task, String referId,
			AsyncLoadCallback<ActionMessage> callback) {
		// be_task and referId are swapped here to match the ShareArticleWithSourceQuery
		// constructor.
		new ShareArticleWithSourceQuery(this, articleId, category_id, target,
				text, social_data, referId, be_task).setCallback(
				callback).execute();
	}

	public void shareCoupon(String coupon_id, String target, String text,
			String social_data, int be_task,
			AsyncLoadCallback<ActionMessage> callback) {
		new ShareCouponQuery(this, coupon_id, target, text, social_data,
				be_task).setCallback(callback).execute();
	}

	public void shareUser(String text, String userId,
			String recipient_id, String social_data,
			AsyncLoadCallback<ActionMessage> callback) {
		new ShareUserQuery(this, text, userId, recipient_id,
				social_data).setCallback(callback).execute();
	}

	/**
	 * day is passed as given to getUserSignLog; the callback receives a string map.
	 */
	public void loadSignLog(String day,
			AsyncLoadCallback<Map<String, String>> callback) {
		new UserSignLogQuery(this, day).setCallback(callback).execute();
	}
	
	public void loadSignLogs(String month,
			AsyncLoadCallback<List<UserSignLog>> callback) {
		new UserSignLogsQuery(this, month).setCallback(callback).execute();
	}

	public void supplementSign(boolean be_current, int window,
			List<String> mapping_ids, AsyncLoadCallback<VoUserSign> callback) {
		// mapping_ids moves to second place to match the UserSupplementSignQuery constructor,
		// which joins the ids into one string.
		new UserSupplementSignQuery(this, mapping_ids, be_current, window)
				.setCallback(callback).execute();
	}
}
